package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener to remove all items
 *
 * <p>Listener that moves all the elements from the visible list to the hidden list
 *
 * @see DualListPanel
 *
 */
class RemoveAllItemsAction implements ActionListener {
   final DualListPanel dualListPanel;

   RemoveAllItemsAction(DualListPanel dualListPanel) {
      this.dualListPanel = dualListPanel;
   }

   /**
    * Moves all the visible items to the hidden list
    * @param evt event that generated action
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      // Despite its name this index is the destination in the hidden list; -1 with no selection
      // means insert at the top.
      int sourceIdx = dualListPanel.hiddenList.getSelectedIndex();
      // -2 means all the rows
      dualListPanel.transferItems(dualListPanel.visibleListModel,
                      dualListPanel.hiddenListModel, -2, sourceIdx);
      dualListPanel.select(-2, sourceIdx);
   }
}
