/*
 * An operation that clears the stored token; the provider signals the sign-out only if a token was
 * there.
 */
package ee.dratera.digi.android.library.operation;

import ee.dratera.digi.android.auth.AuthenticationProvider;

public class SignOut extends Operation<Void>
{
	private final AuthenticationProvider _authenticationProvider;

	SignOut(OperationOwner owner, AuthenticationProvider authenticationProvider) {
		super(owner);
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() {
		// Null is the provider's signed-out state.
		_authenticationProvider.setAuthToken(null);
	}
}
