/*
 * Applies the pending customization. For each marked row it fires a visibility event that flips
 * the toolbar's current state, and it puts a toolbar that is not a child of the toolbar panel back
 * at a position matching the table order. It then clears the marks and closes the dialog.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

class OkActionListener implements ActionListener {

  List selectedRows;
  final CustomizeToolBarPanel customizePanel;

  OkActionListener(CustomizeToolBarPanel customizePanel) {
    super();
    this.customizePanel = customizePanel;
  }

  public void actionPerformed(ActionEvent e) {
    customizePanel.toolBarItemTable.setEnabled(false);
    // This is the table's own list, not a copy, so it must be read before clearSelectedRows
    // empties it.
    selectedRows = customizePanel.toolBarItemTable.getChangedRows();
    for (int i = 0; i < selectedRows.size(); i++) {
      int row = ((Integer) selectedRows.get(i)).intValue();
      boolean selected = customizePanel.toolBarItemTable.isSelected(row);
      // The event carries the negated selected flag, so a marked selected row asks to hide and a
      // marked unselected row asks to show.
      customizePanel.toolBarPanel.fireStateChange("visibility", customizePanel.toolBarItemTable.getToolBar(row), new Boolean(!selected));
      JPanel toolBar = customizePanel.toolBarItemTable.getToolBar(row);
      if (toolBar.getParent() != customizePanel.toolBarPanel) {
        int s = 0;
        int r = 0;
        boolean b = false;
        // Counts the earlier selected rows whose toolbars are still in the panel; if rows 0 and 2
        // qualify and this toolbar is row 3, it is inserted at child index 2.
        while (!b) {
          JPanel tb = customizePanel.toolBarItemTable.getToolBar(r);
          b = (tb == toolBar);
          if (!b) {
            if (customizePanel.toolBarItemTable.isSelected(r) && tb.getParent() == customizePanel.toolBarPanel) {
              s++;
            }
            r++;
          }
        }
        customizePanel.toolBarPanel.add(toolBar, s);
        customizePanel.toolBarPanel.updateUI();
      }
    }

    // deseleziona le righe ed esci
    customizePanel.toolBarItemTable.clearSelectedRows();
    customizePanel.toolBarItemTable.setEnabled(true);
    customizePanel.hideDialog();
  }
}
