package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the addition of a single item to the visible list
 *
 * @see DualListPanel
 *
 */
class AddItemAction implements ActionListener {
   final DualListPanel dualListPanel;

   AddItemAction(DualListPanel dualListPanel) {
      this.dualListPanel = dualListPanel;
   }

   /**
    * Moves an element from the hidden list to the visible one
    * @param evt the event that launched action
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      // With nothing selected in the visible list this is -1, and transferItems then inserts at
      // the top.
      int destinyIndex = dualListPanel.visibleList.getSelectedIndex();
      int sourceIndex = dualListPanel.hiddenList.getSelectedIndex();

      dualListPanel.transferItems(
        dualListPanel.hiddenListModel,
        dualListPanel.visibleListModel, sourceIndex, destinyIndex);
      // The arguments are in the order visible index, hidden index, as in the other actions.
      dualListPanel.select(destinyIndex, sourceIndex);
   }
}
