/*
 * An immutable version compared by major number, then minor number. fromString reads only the
 * first two dot-separated parts; "1.1.5" reads as 1.1. A non-numeric part throws
 * NumberFormatException.
 */
package ee.dratera.digi.android.utils;

/**
 * A major.minor version; a missing minor part reads as 0.
 */
public class Version implements Comparable<Version>
{
	private final int _major;
	private final int _minor;

	public Version(int major, int minor) {
		_major = major;
		_minor = minor;
	}

	public static Version fromString(String version) {
		String[] parts = version.split("\\.");
		// "2" becomes 2.0 because a missing minor part is read as 0.
		return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	@Override
	public int compareTo(Version other) {
		int result = Integer.compare(_major, other._major);
		// The minor numbers are compared only when the majors tie, so 2.0 is greater than 1.9.
		return result != 0 ? result : Integer.compare(_minor, other._minor);
	}

	@Override
	public String toString() {
		return _major + "." + _minor;
	}
}
