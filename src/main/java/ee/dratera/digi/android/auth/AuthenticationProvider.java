/*
 * Holds the sign-in token under the object's lock and signals listeners whenever the signed-in
 * state flips between true and false.
 */
package ee.dratera.digi.android.auth;

import ee.dratera.digi.android.signal.Signal;
import ee.dratera.digi.android.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the token that sign-in obtained; signed in while there is one.
 */
@Singleton
public class AuthenticationProvider
{
	private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
	private String _authToken = null;

	@Inject
	public AuthenticationProvider(SignalFactory signalFactory) {
		_authenticationChangedSignal = signalFactory.createSignal();
	}

	public Signal<Boolean> getAuthenticationChangedSignal() {
		return _authenticationChangedSignal;
	}

	public synchronized boolean isAuthenticated() {
		return _authToken != null;
	}

	/**
	 * Null signs out. A change of the signed-in state dispatches the new state.
	 */
	public void setAuthToken(String authToken) {
		boolean changed;
		synchronized (this) {
			// Only whether each token is null matters, so replacing one token with another keeps
			// the state and dispatches nothing.
			changed = (_authToken == null) != (authToken == null);
			_authToken = authToken;
		}
		// Dispatched outside the lock, so handlers can call back into this object.
		if (changed) {
			_authenticationChangedSignal.dispatch(authToken != null);
		}
	}
}
