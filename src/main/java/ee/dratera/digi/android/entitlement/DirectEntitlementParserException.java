/*
 * Wraps any failure while parsing a sign-in reply in one checked type.
 */
package ee.dratera.digi.android.entitlement;

public class DirectEntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public DirectEntitlementParserException(Throwable cause) {
		super(cause);
	}
}
