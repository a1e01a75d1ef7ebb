/*
 * Matches trader-ID items for the combo box. An item matches only if its whole toString text fits
 * the pattern, and a null item never matches. getKey always returns null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.KYBELE;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

/**
 * value matcher help class
 */
class ValueMatcher implements MatchStrategy{

	final KybeleOrderFieldsPanel panel;

	ValueMatcher(KybeleOrderFieldsPanel panel) {
		this.panel = panel;
	}

	@Override
	public String getString(Object value) {
		return value != null ? value.toString(): null;
	}

	@Override
	public boolean matches(Pattern pat, Object value) {
		if (value == null) return false;
		return pat.matcher(getString(value)).matches();
	}

	@Override
	public String getKey() {
		return null;
	}
}
