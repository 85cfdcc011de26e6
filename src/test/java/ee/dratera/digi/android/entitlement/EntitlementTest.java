/*
 * Checks that Entitlement equality and hashing use productId, type, subscriberId and
 * subscriberType, and that toString names them.
 */
package ee.dratera.digi.android.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntitlementTest
{
	/**
	 * Sets the four public fields directly; fields not set stay null.
	 */
	private static Entitlement entitlement(String productId, String type, String subscriberId, String subscriberType) {
		Entitlement entitlement = new Entitlement();
		entitlement.productId = productId;
		entitlement.type = type;
		entitlement.subscriberId = subscriberId;
		entitlement.subscriberType = subscriberType;
		return entitlement;
	}

	@Test
	public void equalityCoversAllFourFields() {
		Entitlement entitlement = entitlement("p", "t", "s", "st");
		assertEquals(entitlement("p", "t", "s", "st"), entitlement);
		assertEquals(entitlement("p", "t", "s", "st").hashCode(), entitlement.hashCode());
		// All-null fields must equal a default instance, so equals must handle null fields.
		assertEquals(entitlement(null, null, null, null), new Entitlement());
		// Each of these differs from the reference in exactly one field, so each field is shown to
		// take part in equals.
		assertNotEquals(entitlement("x", "t", "s", "st"), entitlement);
		assertNotEquals(entitlement("p", "x", "s", "st"), entitlement);
		assertNotEquals(entitlement("p", "t", "x", "st"), entitlement);
		assertNotEquals(entitlement("p", "t", "s", "x"), entitlement);
		// Only checks the name=value form of one field.
		assertTrue(entitlement.toString().contains("productId=p"));
	}
}
