/*
 * Log categories; each enum name becomes the Android log tag.
 */
package ee.dratera.digi.android.debug.log;

/**
 * Each category is the tag its messages are logged under.
 */
public enum DpsLogCategory
{
	ENTITLEMENT,
	JS_BRIDGE,
	DATABASE,
	MODEL,
	NETWORK
}
