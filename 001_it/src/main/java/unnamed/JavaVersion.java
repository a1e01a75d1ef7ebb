/*
 * Parses a Java version string into a leading two-part number, a minor number, a patch number and
 * an optional qualifier, and compares versions field by field. The constructor tries the full
 * pattern first and tries the short pattern only when a numeric group fails to parse there. Fields
 * that no group fills keep their defaults.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaVersion {
	
	private static Pattern fullVersionPattern = Pattern.compile("(\\d+\\.\\d+)(\\.(\\d+))?(_([^-]+))?(.*)");
	private static Pattern shortVersionPattern = Pattern.compile("(\\d+\\.\\d+)(\\.(\\d+))?(.*)");
	/**
	 * Stays at 1.4, with minor and patch at 0, when the string matches neither pattern.
	 */
	private double version = 1.4;
	private int minorVersion = 0;
	private int patchVersion = 0;
	private String qualifier;

	public JavaVersion(String version) {
		// Parse the version string. Starts with the full version form.
		try {
			Matcher parser = fullVersionPattern.matcher(version);
			if (parser.matches()) {
				int matchCount = parser.groupCount();
				this.version = Double.parseDouble(parser.group(1));
				if (matchCount >= 3 && parser.group(3) != null)
					minorVersion = Integer.parseInt(parser.group(3));

				if (matchCount >= 5 && parser.group(5) != null) {
					try {
						// For "1.8.0_292-b10" group 5 is "292", so patch becomes 292. A
						// non-numeric value such as "ea" is kept as the qualifier instead.
						patchVersion = Integer.parseInt(parser.group(5));
					} catch (NumberFormatException e) {
						// Let us say that the version qualifier was in the
						// wrong place
						qualifier = parser.group(5);
					}
				}

				// We process the qualifier (we do not check if it was already
				// set)
				if (matchCount >= 6 && parser.group(6) != null) {
					String qualif = parser.group(6);
					// Only a non-blank remainder, such as "-b10", replaces a qualifier taken from
					// the update field.
					if (qualif != null && qualif.trim().length() > 0)
						qualifier = qualif;
				}
			}
		} catch (NumberFormatException e) {
			// Try with the short form
			try {
				Matcher parser = shortVersionPattern.matcher(version);
				if (parser.matches()) {
					int matchCount = parser.groupCount();
					this.version = Double.parseDouble(parser.group(1));
					if (matchCount >= 3 && parser.group(3) != null)
						minorVersion = Integer.parseInt(parser.group(3));
				}
			} catch (NumberFormatException e1) {
				System.err.println("Please check the installation of your JDK. The version number " + version
						+ " is not right.");
			}
		}
	}

	public JavaVersion(double version, int minorVersion, int patchVersion) {
		this.version = version;
		this.minorVersion = minorVersion;
		this.patchVersion = patchVersion;
	}

	public int compareTo(double version, int minorVersion, int patchVersion) {
		// The leading numbers decide first; 1.8 against 1.6 gives 1 without looking at minor or
		// patch.
		double tmpResult = this.version - version;
		if (tmpResult != 0)
			return tmpResult < 0 ? -1 : 1;

		int finalTmpResult = this.minorVersion - minorVersion;
		// Minor and patch differences are returned as raw ints, so minor 0 against 2 gives -2
		// rather than -1.
		return finalTmpResult != 0 ? finalTmpResult : this.patchVersion - patchVersion;
	}

	public double getVersion() {
		return version;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public int getPatchVersion() {
		return patchVersion;
	}

	public String getQualifier() {
		return qualifier;
	}
}
