/*
 * Static helpers that format messages with the US locale and send them to the Android log at
 * error, warning or verbose level, using the category's enum name as the tag.
 */
package ee.dratera.digi.android.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Formats messages and writes them through android.util.Log, tagged with their category.
 */
public class DpsLog
{
	public static void e(DpsLogCategory category, String format, Object... args) {
		// Locale.US keeps numbers formatted the same whatever the device language.
		Log.e(category.name(), String.format(Locale.US, format, args));
	}

	public static void e(DpsLogCategory category, Throwable throwable) {
		// The throwable's own text serves as the message, and a null throwable logs as "null".
		Log.e(category.name(), String.valueOf(throwable), throwable);
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.e(category.name(), String.format(Locale.US, format, args), throwable);
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		Log.w(category.name(), String.format(Locale.US, format, args));
	}

	public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.w(category.name(), String.format(Locale.US, format, args), throwable);
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		Log.v(category.name(), String.format(Locale.US, format, args));
	}
}
