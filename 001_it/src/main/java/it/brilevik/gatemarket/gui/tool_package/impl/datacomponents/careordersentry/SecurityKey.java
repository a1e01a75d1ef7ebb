package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

/**
 * The window of a care order entry: its controller closes it once the care order is entered.
 */
public interface SecurityKey {

	void close();
}
