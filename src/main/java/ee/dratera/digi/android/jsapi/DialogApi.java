/*
 * A bridge service named dialogService, with an empty update in its init message.
 */
package ee.dratera.digi.android.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DialogApi extends BasicJsApiService
{
    @Inject
    DialogApi() {
        super("dialogService");
    }
}
