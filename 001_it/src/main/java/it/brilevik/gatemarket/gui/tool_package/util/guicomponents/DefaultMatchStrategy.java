package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.regex.Pattern;

/**
 * This class represents the default pattern match strategy for Strings.
 *
 */
public class DefaultMatchStrategy implements MatchStrategy {
	@Override
	public String getString(Object object) {
		return (object != null) ? object.toString() : null;
	}

	@Override
	public String getKey() {
		// Returns no key.
		return null;
	}

	@Override
	public boolean matches(Pattern pattern, Object object) {
		// Requires a full match, so the pattern needs a trailing wildcard for prefix matching; an
		// item without text (a null one) matches none.
		String text = getString(object);
		return text != null && pattern.matcher(text).matches();
	}
}
