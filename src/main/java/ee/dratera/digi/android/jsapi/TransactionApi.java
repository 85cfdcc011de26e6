/*
 * A bridge service named transactionService whose init message carries an empty update.
 */
package ee.dratera.digi.android.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransactionApi extends BasicJsApiService
{
    @Inject
    TransactionApi() {
        super("transactionService");
    }
}
