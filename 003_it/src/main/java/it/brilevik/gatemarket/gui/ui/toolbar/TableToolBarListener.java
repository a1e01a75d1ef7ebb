/*
 * Mirrors toolbar state events into the customization table: "add" appends a selected row for the
 * new toolbar, and "visibility" shows or hides the toolbar.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JPanel;

class TableToolBarListener implements ToolBarStateListener {

  final CustomizeToolBarPanel customizePanel;

  TableToolBarListener(CustomizeToolBarPanel customizePanel) {
    super();
    this.customizePanel = customizePanel;
  }

  public void onToolBarEvent(ToolBarEvent e) {
    JPanel toolBar = (JPanel) e.getSource();
    if (e.getType().equals("add")) {
      customizePanel.toolBarItemTable.addToolBar(toolBar);
      // The row is looked up by toolbar name, so toolbars that share a name all resolve to the
      // first matching row.
      final int index = customizePanel.toolBarItemTable.indexOfRow(toolBar.getName());
      toolBar.addComponentListener(new ToolBarRowComponentListener(this, index));
    } else if (e.getType().equals("visibility")) {
      boolean visibility = ((Boolean) e.getValue()).booleanValue();
      if (toolBar.isVisible() != visibility) {
        toolBar.setVisible(visibility);
      }
    }
  }
}
