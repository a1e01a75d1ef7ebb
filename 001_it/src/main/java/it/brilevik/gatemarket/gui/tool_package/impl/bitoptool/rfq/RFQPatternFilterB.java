/*
 * Match strategy that tests a value's toString text against a pattern as a whole-string match;
 * null values never match, getString renders null as an empty string, and no key is supplied.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

class RFQPatternFilterB implements MatchStrategy {
	final FilterPanel panel;

	RFQPatternFilterB(FilterPanel theDialog) {
		panel = theDialog;
	}

	@Override
	public String getString(final Object o) {
		return o != null ? o.toString() : "";
	}

	@Override
	public boolean matches(Pattern p, final Object o) {
		if (o == null)
			return false;
		return p.matcher(getString(o)).matches();
	}

	@Override
	public String getKey() {
		return null;
	}
}
