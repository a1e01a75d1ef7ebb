/*
 * Receives toolbar events such as "add" and "visibility" from a panel.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

public interface ToolBarEventListener {
    void handleEvent(ToolBarEvent evt);
}
