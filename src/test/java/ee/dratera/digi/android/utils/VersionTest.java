/*
 * Checks that Version orders by major and then minor number as integers, so 1.10 is above 1.9,
 * that a missing minor counts as 0, and that toString gives back the parsed text.
 */
package ee.dratera.digi.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest
{
	@Test
	public void versionsCompareByMajorThenMinorNumber() {
		assertTrue(Version.fromString("1.1").compareTo(new Version(1, 0)) > 0);
		assertEquals(0, Version.fromString("1").compareTo(new Version(1, 0)));
		assertTrue(Version.fromString("1.10").compareTo(Version.fromString("1.9")) > 0);
		assertTrue(Version.fromString("2.0").compareTo(new Version(1, 9)) > 0);
		assertEquals("1.1", Version.fromString("1.1").toString());
	}
}
