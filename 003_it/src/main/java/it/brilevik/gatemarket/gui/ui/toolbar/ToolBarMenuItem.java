/*
 * Popup check item that remembers the toolbar it controls, so click handling can find the toolbar
 * behind each menu entry.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;

class ToolBarMenuItem extends JCheckBoxMenuItem {
  JPanel toolBar;
  final ToolBarPanel toolBarPanel;

  public ToolBarMenuItem(ToolBarPanel toolBarPanel, JPanel toolBar) {
    super();
    this.toolBarPanel = toolBarPanel;
    this.toolBar = toolBar;
  }

  public JPanel getToolBar() {
    return toolBar;
  }

}
