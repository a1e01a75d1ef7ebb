/*
 * Default matching strategy: a pattern must match the whole string form of the value, with null
 * treated as "", and no key is reported.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.regex.Pattern;

final class DefaultPatternMatch implements PatternMatch {
	@Override
	public String getString(Object value) {
		// Unlike matches2, this expects a non-null value.
		return value.toString();
	}

	@Override
	public boolean matches2(Pattern p, Object value) {
		return p.matcher(value != null ? value.toString() : "").matches();
	}

	@Override
	public String getKey() {
		return null;
	}
}
