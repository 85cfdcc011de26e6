/*
 * A bridge service named configurationService whose init message carries an empty update.
 */
package ee.dratera.digi.android.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConfigurationApi extends BasicJsApiService
{
    @Inject
    ConfigurationApi() {
        super("configurationService");
    }
}
