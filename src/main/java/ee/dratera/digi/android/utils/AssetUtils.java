/*
 * An injectable singleton that has no state and no behaviour.
 */
package ee.dratera.digi.android.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils
{
	@Inject
	public AssetUtils() {
	}
}
