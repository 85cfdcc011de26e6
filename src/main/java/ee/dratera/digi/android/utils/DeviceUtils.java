/*
 * Reads the app's package name, its version name and the device's Android id from the injected
 * Context.
 */
package ee.dratera.digi.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.common.base.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils
{
	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	public String getMarketingVersion() {
		try {
			// Flag 0 asks for no extra package details; only versionName is read.
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is looked up, so this is treated as a state that can't occur.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The device's id, empty when the device has none.
	 */
	public String getDeviceId() {
		// ANDROID_ID can be null, so callers always get a non-null string.
		return Strings.nullToEmpty(Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
