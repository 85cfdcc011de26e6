/*
 * Joins URL or path pieces as plain strings.
 */
package ee.dratera.digi.android.utils;

public class UriUtils
{
	/**
	 * Joins the two with exactly one '/'.
	 */
	public static String combinePathParts(String base, String path) {
		// "a/" and "//b" give "a/b". Slashes inside either part are kept.
		return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
	}
}
