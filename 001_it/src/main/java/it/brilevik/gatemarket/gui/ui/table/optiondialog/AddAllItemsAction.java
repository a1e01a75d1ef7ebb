package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the addition of all the hidden items to the visible list
 *
 * @see DualListPanel
 *
 */
class AddAllItemsAction implements ActionListener {
   final DualListPanel dualListPanel;

   AddAllItemsAction(DualListPanel dualListPanel) {
      this.dualListPanel = dualListPanel;
   }

   /**
    * Adds all the elements to the visible item list
    * @param evt the event that generated command to add all items
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      // add all items.
      int destinyIndex = dualListPanel.visibleList.getSelectedIndex();

      // -2 means all the rows
      dualListPanel.transferItems(
         dualListPanel.hiddenListModel,
         dualListPanel.visibleListModel, -2, destinyIndex);
      // -2 in the hidden position means every row was moved.
      dualListPanel.select(destinyIndex, -2);
   }
}
