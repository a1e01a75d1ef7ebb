/*
 * Discards the pending customization: the table's marked rows are dropped, no state events are
 * fired, and the dialog holding the customize panel is hidden and disposed.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
  final CustomizeToolBarPanel customizePanel;

  CancelActionListener(CustomizeToolBarPanel customizePanel) {
    super();
    this.customizePanel = customizePanel;
  }

  public void actionPerformed(ActionEvent e) {
    customizePanel.toolBarItemTable.setEnabled(false);
    customizePanel.toolBarItemTable.clearSelectedRows();
    customizePanel.toolBarItemTable.setEnabled(true);
    customizePanel.hideDialog();
  }

}
