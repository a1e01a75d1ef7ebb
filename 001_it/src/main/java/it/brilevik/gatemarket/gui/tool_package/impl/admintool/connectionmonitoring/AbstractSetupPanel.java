package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

/**
 * A view of the members' market contexts that asks them again: for a member, a market and a
 * context, each "*" for all.
 */
public interface AbstractSetupPanel {

	void applySelection(String member, String market, String context);
}
