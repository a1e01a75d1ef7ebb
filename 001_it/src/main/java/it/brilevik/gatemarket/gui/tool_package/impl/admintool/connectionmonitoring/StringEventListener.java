package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

/**
 * Told of a text picked in a view (a member's code).
 */
interface StringEventListener {

	void handleSelection(String text);
}
