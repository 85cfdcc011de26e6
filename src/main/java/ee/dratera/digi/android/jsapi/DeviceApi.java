/*
 * A bridge service named deviceService, with an empty update in its init message.
 */
package ee.dratera.digi.android.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceApi extends BasicJsApiService
{
    @Inject
    DeviceApi() {
        super("deviceService");
    }
}
