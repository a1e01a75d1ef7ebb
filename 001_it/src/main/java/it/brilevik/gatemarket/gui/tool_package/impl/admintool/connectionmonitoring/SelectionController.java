package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

/**
 * Follows the member picked in the connection monitoring's member view; with reload the member's
 * contexts are asked again.
 */
interface SelectionController {

	void onMemberSelected(boolean reload, String member);
}
