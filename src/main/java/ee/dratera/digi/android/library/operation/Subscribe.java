/*
 * An operation that, given a purchase response, adds one subscription for the bundle to the
 * library model, starting now, and stores it.
 */
package ee.dratera.digi.android.library.operation;

import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.library.model.LibraryModel;
import ee.dratera.digi.android.model.Subscription;
import ee.dratera.digi.android.purchasing.PurchasingService;

import java.util.Collections;
import java.util.Date;

/**
 * Records a subscription to the bundle when the purchase response says it was bought.
 */
public class Subscribe extends Operation<Void>
{
	private final LibraryModel _libraryModel;
	private final String _bundleId;
	private final PurchasingService.PurchaseResponse _response;

	Subscribe(LibraryModel libraryModel, String bundleId, PurchasingService.PurchaseResponse response) {
		super(libraryModel);
		_libraryModel = libraryModel;
		_bundleId = bundleId;
		_response = response;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() throws Exception {
		if (_response.isPurchased()) {
			// The start date is the time the work runs, not the time the operation was created.
			Subscription subscription = new Subscription(_bundleId, new Date());
			// The model gets the subscription before the database write; if persist throws, the
			// model still holds it and Operation logs the error.
			_libraryModel.addSubscriptions(_modificationKey, Collections.singletonList(subscription));
			subscription.persist();
		} else {
			DpsLog.w(DpsLogCategory.MODEL, "%s was not purchased, so no subscription is added", _bundleId);
		}
	}
}
