/*
 * Builds operations, holding the services they need so that callers supply only the values for
 * each call and, for some operations, the owner.
 */
package ee.dratera.digi.android.library.operation;

import ee.dratera.digi.android.auth.AuthenticationProvider;
import ee.dratera.digi.android.configuration.SettingsService;
import ee.dratera.digi.android.entitlement.DirectEntitlementService;
import ee.dratera.digi.android.library.model.LibraryModel;
import ee.dratera.digi.android.model.FolioFactory;
import ee.dratera.digi.android.purchasing.PurchasingService;
import ee.dratera.digi.android.utils.HttpUtils;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class OperationFactory
{
	@Inject DirectEntitlementService _directEntitlementService;
	@Inject AuthenticationProvider _authenticationProvider;
	@Inject HttpUtils _httpUtils;
	@Inject SettingsService _settingsService;
	@Inject FolioFactory _folioFactory;
	// A provider, as the model itself is built with this factory
	@Inject Provider<LibraryModel> _libraryModel;

	@Inject
	public OperationFactory() {
	}

	public LibraryUpdate createUpdate(LibraryModel owner) {
		// The model passed in is both the owner and the target of the update.
		return new LibraryUpdate(owner, _httpUtils, _settingsService, _folioFactory);
	}

	/**
	 * A null owner leaves the operation to the library model.
	 */
	public SignIn createSignIn(String username, String password, OperationOwner owner) {
		// Sign-in changes only the authentication provider; the owner just tracks the operation
		// from start to completion.
		return new SignIn(owner != null ? owner : _libraryModel.get(), username, password, _directEntitlementService, _authenticationProvider);
	}

	public SignOut createSignOut() {
		// Sign-out always belongs to the library model; no owner can be given.
		return new SignOut(_libraryModel.get(), _authenticationProvider);
	}

	public Subscribe createSubscribe(LibraryModel owner, String bundleId, PurchasingService.PurchaseResponse response) {
		// Like the update, the subscription takes the given model as both owner and target.
		return new Subscribe(owner, bundleId, response);
	}
}
