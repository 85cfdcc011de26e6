/*
 * A bridge service named analyticsService whose init message carries an empty update.
 */
package ee.dratera.digi.android.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AnalyticsApi extends BasicJsApiService
{
    @Inject
    AnalyticsApi() {
        super("analyticsService");
    }
}
