package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

/**
 * A setup field that takes its stored setting as text.
 */
public interface CustomValueField {

	void setValue(String value);
}
