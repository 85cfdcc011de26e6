/*
 * An operation that trades a username and password for a token from the direct entitlement
 * service, and hands a non-empty token to the authentication provider, which then signals the
 * sign-in.
 */
package ee.dratera.digi.android.library.operation;

import com.google.common.base.Strings;

import ee.dratera.digi.android.auth.AuthenticationProvider;
import ee.dratera.digi.android.debug.log.DpsLog;
import ee.dratera.digi.android.debug.log.DpsLogCategory;
import ee.dratera.digi.android.entitlement.DirectEntitlementResponse;
import ee.dratera.digi.android.entitlement.DirectEntitlementService;

/**
 * Asks the direct entitlement server for a token; a token signs the user in.
 */
public class SignIn extends Operation<Void>
{
	private final String _username;
	private final String _password;
	private final DirectEntitlementService _directEntitlementService;
	private final AuthenticationProvider _authenticationProvider;

	SignIn(OperationOwner owner, String username, String password, DirectEntitlementService directEntitlementService, AuthenticationProvider authenticationProvider) {
		super(owner);
		_username = username;
		_password = password;
		_directEntitlementService = directEntitlementService;
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public boolean isStateChanging() {
		return true;
	}

	@Override
	protected void doWork() throws Exception {
		// Exceptions from the request reach Operation's handler, which logs them.
		DirectEntitlementResponse response = _directEntitlementService.getToken(_username, _password);
		// A null or empty token counts as a refusal: the stored token stays as it was, and only a
		// warning with the response's codes is logged.
		if (!Strings.isNullOrEmpty(response.token)) {
			_authenticationProvider.setAuthToken(response.token);
		} else {
			DpsLog.w(DpsLogCategory.ENTITLEMENT, "Sign in refused: response code [%d], error code [%s]", response.httpResponseCode, response.errorCode);
		}
	}
}
