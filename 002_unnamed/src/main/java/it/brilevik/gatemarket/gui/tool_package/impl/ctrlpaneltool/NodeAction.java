/*
 * Declares a single callback invoked with the control panel node acted upon.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

public interface NodeAction {

    public void onNodeAction( CtrlPanelNode node );

}
