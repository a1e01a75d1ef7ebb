package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

/**
 * The code a trader type label of the trader panel stands for.
 */
final class ActionEntry {

	private ActionEntry() {}

	static String toCode( String label ) { return TraderAdminConstants.toTraderType( label ); }

}
