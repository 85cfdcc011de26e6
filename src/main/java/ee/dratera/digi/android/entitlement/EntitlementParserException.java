/*
 * Wraps a parsing failure in a checked exception that keeps the original as its cause.
 */
package ee.dratera.digi.android.entitlement;

public class EntitlementParserException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EntitlementParserException(Throwable cause)
	{
		super(cause);
	}
}
