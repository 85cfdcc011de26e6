/*
 * Holds a sign-in result; -1 and null mean no value was set.
 */
package ee.dratera.digi.android.entitlement;

public class DirectEntitlementResponse
{
	public int httpResponseCode = -1;
	public String token = null;
	public String errorCode = null;
}
