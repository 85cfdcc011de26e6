/*
 * Holds the purchase response type, a value whose paid flag is fixed by its constructor.
 */
package ee.dratera.digi.android.purchasing;

/**
 * Stand-in for the app store's purchasing service: no store is rebuilt here. A purchase response is unpaid
 * unless its creator says otherwise.
 */
public class PurchasingService
{
	/**
	 * Immutable; the flag can't change after construction.
	 */
	public static class PurchaseResponse
	{
		private final boolean _purchased;

		public PurchaseResponse(boolean purchased) {
			_purchased = purchased;
		}

		public boolean isPurchased() {
			return _purchased;
		}
	}
}
