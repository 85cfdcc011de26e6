/*
 * Holds the in-memory library: folios keyed by id and subscriptions keyed by hash key. Each map is
 * loaded lazily from its DAO on first access and exposed as a signaling map. Changing either map,
 * or the server last-modified date, needs the ModificationKey that registerOperation hands to the
 * single state-changing operation allowed at a time. removeFolios also accepts a key that every
 * removed folio validates. operationComplete clears that operation and replaces the key, so a
 * finished operation's key stops working. update, signIn, signOut and subscribe start operations
 * through the factory only while no state-changing operation is running. Changes to isSignedIn,
 * isCurrentlySubscribed and currentStateChangingOperation are broadcast on the changed signal.
 */
package ee.dratera.digi.android.library.model;

import ee.dratera.digi.android.auth.AuthenticationProvider;
import ee.dratera.digi.android.configuration.SettingsService;
import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.library.operation.LibraryUpdate;
import ee.dratera.digi.android.library.operation.Operation;
import ee.dratera.digi.android.library.operation.OperationFactory;
import ee.dratera.digi.android.library.operation.OperationOwner;
import ee.dratera.digi.android.library.operation.SignIn;
import ee.dratera.digi.android.library.operation.SignOut;
import ee.dratera.digi.android.library.operation.Subscribe;
import ee.dratera.digi.android.model.Folio;
import ee.dratera.digi.android.model.FolioFactory;
import ee.dratera.digi.android.model.PropertyChange;
import ee.dratera.digi.android.model.Subscription;
import ee.dratera.digi.android.persistence.PersistenceManager;
import ee.dratera.digi.android.purchasing.PurchasingService;
import ee.dratera.digi.android.signal.Signal;
import ee.dratera.digi.android.signal.SignalFactory;
import ee.dratera.digi.android.signal.collection.SignalingHashMap;
import ee.dratera.digi.android.signal.collection.SignalingMap;
import ee.dratera.digi.android.utils.AssetUtils;
import ee.dratera.digi.android.utils.ModificationKey;
import ee.dratera.digi.android.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryModel implements OperationOwner {

	@Inject PersistenceManager _persistenceManager;
	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;
	@Inject SignalFactory _signalFactory;
	@Inject FolioFactory _folioFactory;
	@Inject AssetUtils _assetUtils;
	@Inject SettingsService _settingsService;

	/**
	 * Write-access token. validateKey compares it by reference, and a fresh instance replaces it
	 * when a state-changing operation completes.
	 */
	protected ModificationKey _modificationKey = new ModificationKey();
	
	/**
	 * Every running operation by id, state-changing or not. registerOperation adds entries and
	 * operationComplete removes them.
	 */
	protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();
	/**
	 * At most one operation holds this slot; registerOperation throws if a second state-changing
	 * operation registers while it is set.
	 */
	protected Operation<?> _currentStateChangingOperation = null;

	/**
	 * Serves both as the load-once flag and as the lock for the first load. A second thread
	 * therefore blocks until the first load ends rather than seeing a half-filled map.
	 */
	private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
	protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);
	
	private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
	private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions = new SignalingHashMap<Subscription.SubscriptionHashKey, Subscription>();

	private String _serverLastModifiedDate = null;
	/**
	 * The subscription counted as active. Its changed signal carries _subscriptionChangedHandler
	 * for as long as it holds this slot.
	 */
	private Subscription _activeSubscription = null;

	final AuthenticationProvider _authenticationProvider;
	
	/**
	 * Runs once, after a cancelled LibraryUpdate has been removed. It starts the sign-out that
	 * signOut could not start while the update held the state-changing slot.
	 */
	private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>() {
		@Override
		public void onDispatch(Operation<Void> value) {
			_signOut();
		}
	};
	
	private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler = new Signal.Handler<List<PropertyChange<Subscription>>>() {
		@Override
		public void onDispatch(List<PropertyChange<Subscription>> value) {
			for (PropertyChange<Subscription> change : value) {
				// Only endDate decides whether a subscription is active. Several endDate changes
				// in one list each trigger a refresh.
				if (change.getPropertyName().equals("endDate")) {
					refreshIsCurrentlySubscribed();
				}
			}
		}
	};
	
	private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
		@Override
		public void onDispatch(Boolean value) {
			boolean isNowAuthenticated = value.booleanValue();
			// The old value is inferred as the opposite of the new one: an incoming true is
			// dispatched as isSignedIn going from false to true.
			_changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn", !isNowAuthenticated, isNowAuthenticated));
		}
	};
	
	private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
	
	@Inject
	public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
		// The signal is created before the handler is registered, because that handler dispatches
		// on it.
		_changedSignal = signalFactory.createSignal();
		
		_authenticationProvider = authenticationProvider;
		// The handler is registered once here, so every later authentication change is rebroadcast
		// as an isSignedIn change.
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
	}

	/**
	 * If loading throws, this falls back to the cached map, so callers get a map in either case,
	 * possibly an empty one.
	 */
	public SignalingMap<String, Folio> getFolios() {
		SignalingHashMap<String, Folio> folios;
		try {
			folios = _getFolios();
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
			folios = _folios;
		}
		return folios;
	}

	private SignalingHashMap<String, Folio> _getFolios() throws SQLException {
		// Folios are loaded lazily from the database on first access
		synchronized (_haveLoadedFolios) {
			// getAndSet marks the load as done before it starts, so a failed load is not retried
			// and later calls get whatever was read.
			if (!_haveLoadedFolios.getAndSet(true)) {
				// The model lock guards the map's contents against concurrent add and remove
				// calls, which take the same lock.
				synchronized (this) {
					try {
						for (Folio folio : Folio.getDao()) {
							// A folio is kept if it is meant to persist or has an installed
							// version above -1. For example, version 0 keeps it even when
							// shouldPersist is false.
							if (folio.shouldPersist() || folio.getInstalledVersion() > -1) {
								_folios.put(folio.getId(), folio);
							} else {
								// Not installed and not meant to be persisted, so drop it
								folio.unpersist();
							}
						}
					} catch (SQLException e) {
						// The error is logged and the partly filled map is returned, with the flag
						// still set.
						DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
					}
				}
			}
		}
		return _folios;
	}
	
	public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions() {
		return _getSubscriptions();
	}

	private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions()
	{
		synchronized (_haveLoadedSubscriptions) {
			// Same load-once pattern as for folios, keyed on this flag's own lock.
			if (!_haveLoadedSubscriptions.getAndSet(true)) {
				try {
					synchronized (this) {
						for (Subscription subscription : Subscription.getDao()) {
							_subscriptions.put(subscription.getHashKey(), subscription);
						}
						// This call holds both the flag's lock and the model lock. The
						// _getSubscriptions call inside it returns at once because the flag is
						// already set, and Java monitors are reentrant.
						refreshIsCurrentlySubscribed();
					}
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
				}
			}
		}

		return _subscriptions;
	}

	public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * Builds an id map first, so duplicates in the input collapse to the last folio with each id.
	 * putAll then replaces any stored entries with the same ids.
	 */
	public void addFolios(ModificationKey modificationKey, List<Folio> foliosToAdd) {
		if (!validateKey(modificationKey)) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		try {
			Map<String, Folio> folioMap = new HashMap<String, Folio>();
			for (Folio folio : foliosToAdd) {
				folioMap.put(folio.getId(), folio);
			}
			// Forces the lazy load before merging, so a later first load cannot put stored folios
			// over the ones added here.
			SignalingHashMap<String, Folio> foliosHash = _getFolios();
			synchronized (this) {
				foliosHash.putAll(folioMap);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}
	
	public void removeFolios(ModificationKey modificationKey, List<Folio> foliosToRemove) {
		// Accepts the model's key, or else a key that every folio in the list validates; the loop
		// stops at the first folio that rejects it. With a wrong model key and an empty list,
		// isValidKey stays false and the call throws.
		boolean isValidKey = validateKey(modificationKey);
		if (!isValidKey) {
			for(Folio folio : foliosToRemove) {
				isValidKey = folio.validateKey(modificationKey);
				if (!isValidKey) {
					break;
				}
			}
		}
		if (!isValidKey) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		try {
			// Removal goes by id, so a different instance with the same id still removes the
			// stored folio.
			List<String> folioKeys = new ArrayList<String>();
			for (Folio folio : foliosToRemove) {
				folioKeys.add(folio.getId());
			}
			SignalingHashMap<String, Folio> foliosHash = _getFolios();
			synchronized (this) {
				foliosHash.removeAll(folioKeys);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}
	
	public void addSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptionsToAdd) {
		if (!validateKey(modificationKey)) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		Map<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = new HashMap<Subscription.SubscriptionHashKey, Subscription>();
		for (Subscription subscription : subscriptionsToAdd) {
			subscriptionMap.put(subscription.getHashKey(), subscription);
		}
		SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionsHash = _getSubscriptions();
		// The active subscription is re-picked under the same lock as the map change, so readers
		// see the two states together.
		synchronized (this) {
			subscriptionsHash.putAll(subscriptionMap);
			refreshIsCurrentlySubscribed();
		}
	}
	
	public void removeSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptionsToRemove) {
		if (!validateKey(modificationKey)) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		List<Subscription.SubscriptionHashKey> subscriptionKeys = new ArrayList<Subscription.SubscriptionHashKey>();
		for (Subscription subscription : subscriptionsToRemove) {
			subscriptionKeys.add(subscription.getHashKey());
		}
		SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionsHash = _getSubscriptions();
		synchronized (this) {
			subscriptionsHash.removeAll(subscriptionKeys);
			refreshIsCurrentlySubscribed();
		}
	}
	
	/**
	 * Returns null when a state-changing operation is already running or the start fails, so
	 * callers must check for null.
	 */
	public LibraryUpdate update() {
		LibraryUpdate operation = null;
		if (getCurrentStateChangingOperation() == null) {
			operation = _operationFactory.createUpdate(this);
			try {
				operation.start(_executor);
			} catch (Operation.DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
				operation = null;
			}
		}

		return operation;
	}

	public SignIn signIn(String username, String password) {
		SignIn operation = null;

		if (getCurrentStateChangingOperation() == null) {
			operation = _operationFactory.createSignIn(username, password, null);
			try {
				operation.start(_executor);
			} catch (Operation.DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
				operation = null;
			}
		}

		return operation;
	}

	/**
	 * If a LibraryUpdate is running, this returns null and queues sign-out to start after the
	 * update is removed. Any other running state-changing operation makes the call a no-op that
	 * returns null.
	 */
	public SignOut signOut() {
		SignOut operation = null;

		Operation<?> existing = getCurrentStateChangingOperation();
		if (existing == null) {
			operation = _signOut();
		} else {
			if (existing instanceof LibraryUpdate) {
				// Cancel the running update and sign out once it has been removed
				LibraryUpdate updateOperation = (LibraryUpdate)existing;
				// The handler is added before cancel, so it is in place however soon the removal
				// is signaled.
				updateOperation.getRemovedSignal().addOnce(_chainedSignOutHandler);
				updateOperation.cancel();
			}
		}

		return operation;
	}
	
	private SignOut _signOut() {
		SignOut operation = null;
		
		// Checks the slot again because, on the chained path, this runs after the update's
		// removal, and another operation may have taken the slot in the meantime.
		if (getCurrentStateChangingOperation() == null) {
			operation = _operationFactory.createSignOut();
			try {
				operation.start(_executor);
			} catch (Operation.DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
				operation = null;
			}
		}

		return operation;
	}
	
	public Subscribe subscribe(String bundleId, PurchasingService.PurchaseResponse response) {
		Subscribe operation = null;
		
		if (getCurrentStateChangingOperation() == null) {
			operation = _operationFactory.createSubscribe(this, bundleId, response);
			try {
				operation.start(_executor);
			} catch (Operation.DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}
		
		return operation;
	}
	
	/**
	 * Reference equality: only the exact instance the model currently holds passes, and none
	 * passes once operationComplete has replaced it.
	 */
	public synchronized boolean validateKey(ModificationKey modificationKey) {
		return (modificationKey == _modificationKey);
	}

	public synchronized Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	@Override
	public synchronized void registerOperation(Operation<?> operation) {
		List<PropertyChange<LibraryModel>> changes = null;
		// Non-state-changing operations are only tracked; they get no key and dispatch no change.
		if (operation.isStateChanging()) {
			if (_currentStateChangingOperation != null) {
				throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
			}
			_currentStateChangingOperation = operation;
			// The model's key is handed out here, which lets this operation modify the model until
			// it completes.
			operation.provideKey(_modificationKey);
			changes = PropertyChange.createList(this, "currentStateChangingOperation", null, _currentStateChangingOperation);
		}
		_currentOperations.put(operation.getId(), operation);

		if (changes != null) {
			// Dispatched while the model lock is held, so handlers run on this thread under that
			// lock.
			_changedSignal.dispatch(changes);
		}
	}

	@Override
	public synchronized void operationComplete(Operation<?> operation) {
		_currentOperations.remove(operation.getId());

		// Compared by reference, so completing a non-state-changing operation only removes it from
		// the map.
		if (_currentStateChangingOperation == operation) {
			_currentStateChangingOperation = null;
			// Replacing the key revokes the finished operation's write access.
			_modificationKey = new ModificationKey();
			List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(this, "currentStateChangingOperation", operation, null);
			_changedSignal.dispatch(changes);
		}
	}

	public synchronized String getServerLastModifiedDate() {
		return _serverLastModifiedDate;
	}
	
	public void setServerLastModifiedDate(ModificationKey modificationKey, String newDate) {
		if (!validateKey(modificationKey)) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
		// The write takes the model lock to pair with the synchronized getter.
		synchronized (this) {
			_serverLastModifiedDate = newDate;
		}
	}
	
	/**
	 * Delegates to the provider on each call, with no cached copy.
	 */
	public boolean isSignedIn() {
		return _authenticationProvider.isAuthenticated();
	}
	
	public boolean isCurrentlySubscribed() {
		// Forces the first load, or waits for one that another thread is running, so the answer
		// reflects stored subscriptions.
		_getSubscriptions();
		
		return (_activeSubscription != null);
	}
	
	/**
	 * Makes the first subscription with a null end date the active one, moves the endDate listener
	 * onto it, and dispatches isCurrentlySubscribed only when the active instance changes. None to
	 * one is dispatched as false to true, and one to none as true to false. A switch from one
	 * active subscription to another also dispatches false to true.
	 */
	private void refreshIsCurrentlySubscribed() {
		SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		
		boolean didChange = false;
		
		boolean isCurrentlySubscribed = false;
		
		synchronized(this) {
			Subscription validSubscription = null;
			for (Subscription subscription : subscriptions.values()) {
				if (subscription.getEndDate() == null) {
					// The first subscription without an end date is the active one
					isCurrentlySubscribed = true;
					validSubscription = subscription;
					break;
				}
			}

			if (isCurrentlySubscribed) {
				// Compared by reference, so an equal but distinct instance counts as a change and
				// moves the listener.
				if (_activeSubscription != validSubscription) {
					if (_activeSubscription != null) {
						_activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
					}
					_activeSubscription = validSubscription;
					_activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
					didChange = true;
				}
			} else if (!isCurrentlySubscribed && (_activeSubscription != null)) {
				_activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
				_activeSubscription = null;
				didChange = true;
			}
		}
		
		// When called directly, this dispatch runs outside the lock; callers that already hold the
		// model lock still run it under that lock.
		if (didChange) {
			_changedSignal.dispatch(PropertyChange.createList(this, "isCurrentlySubscribed", !isCurrentlySubscribed, isCurrentlySubscribed));
		}
	}

	public void persist() {
		try {
			SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
			// Subscriptions are persisted before folios, each map under the model lock that guards its
			// changes. The first SQLException stops the pass and leaves the remaining items unpersisted.
			synchronized (this) {
				for (Subscription subscription : subscriptions.values()) {
					subscription.persist();
				}
			}

			// Folios are fetched after the subscriptions are persisted, and this may trigger their
			// first load here.
			SignalingHashMap<String, Folio> folios = _getFolios();
			synchronized (this) {
				for (Folio folio : folios.values()) {
					folio.persist();
				}
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
		}
	}
	
}
