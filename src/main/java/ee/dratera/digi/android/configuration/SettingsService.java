/*
 * Loads a properties asset once, at construction, and returns its values as strings or integers.
 */
package ee.dratera.digi.android.configuration;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The settings of the settings.properties asset.
 */
@Singleton
public class SettingsService
{
	private final Properties _settings = new Properties();

	@Inject
	public SettingsService(Context context) {
		try (InputStream stream = context.getAssets().open("settings.properties")) {
			_settings.load(stream);
		} catch (IOException e) {
			// An unreadable asset fails construction instead of leaving the settings empty.
			throw new IllegalStateException("Can't read the settings asset", e);
		}
	}

	public String getString(String key) {
		return _settings.getProperty(key);
	}

	public int getInteger(String key) {
		// A missing key gives null, which parseInt rejects with NumberFormatException.
		return Integer.parseInt(getString(key));
	}
}
