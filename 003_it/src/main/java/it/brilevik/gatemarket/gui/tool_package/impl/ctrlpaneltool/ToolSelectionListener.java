/*
 * Callback through which a selected control panel tool item is handed to interested code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

public interface ToolSelectionListener {
	public void onToolSelected(CtrlPanelToolItem item);
}
