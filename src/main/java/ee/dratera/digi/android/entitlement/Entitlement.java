/*
 * Describes one entitlement by four string fields and compares entitlements by value. equals and
 * hashCode use exactly these fields and treat two nulls as equal, so equal objects hash alike.
 */
package ee.dratera.digi.android.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement
{
	public String productId = null;
	public String type = null;
	public String subscriberId = null;
	public String subscriberType = null;

	// Overrides -----------------------------------------------------------------------------------------------------------------------------
	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("productId", productId)
				.add("type", type)
				.add("subscriberId", subscriberId)
				.add("subscriberType", subscriberType)
				.toString();
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}

	/**
	 * The fields are public and mutable, so changing one after the object is put in a hash set or
	 * used as a map key changes its hash, and lookups then fail.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean ret = false;
		
		if(obj instanceof Entitlement)
		{
			Entitlement value = (Entitlement) obj;
			
			ret = Objects.equal(this.productId, value.productId) && Objects.equal(this.type, value.type) && Objects.equal(this.subscriberId, value.subscriberId)
					&& Objects.equal(this.subscriberType, value.subscriberType);
		}

		return ret;
	}
}
