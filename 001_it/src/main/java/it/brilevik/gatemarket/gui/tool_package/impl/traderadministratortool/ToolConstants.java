package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.JTextPane;

/**
 * The messages view of a market's panel: newest line first, in the panel's message styles.
 */
class ToolConstants extends JTextPane {

	final TraderAdministratorPanel owner;

	ToolConstants( TraderAdministratorPanel owner ) { this.owner = owner; }

}
