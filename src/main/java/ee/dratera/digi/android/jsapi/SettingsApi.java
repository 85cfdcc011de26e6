/*
 * A bridge service named settingsService whose init message carries an empty update.
 */
package ee.dratera.digi.android.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsApi extends BasicJsApiService
{
    @Inject
    SettingsApi() {
        super("settingsService");
    }
}
