package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the remove of a single item from the visible list
 *
 * @see DualListPanel
 *
 */
class RemoveItemAction implements ActionListener {
   final DualListPanel dualListPanel;

   RemoveItemAction(DualListPanel dualListPanel) {
      this.dualListPanel = dualListPanel;
   }

   /**
    * Moves the selected visible item to the hidden list
    * @param evt the event that generated a modification in columns configuration
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      int sourceIdx = dualListPanel.visibleList.getSelectedIndex();
      int destinyIndex = dualListPanel.hiddenList.getSelectedIndex();

      //from visible to hidden
      dualListPanel.transferItems(dualListPanel.visibleListModel,
         dualListPanel.hiddenListModel, sourceIdx, destinyIndex);
      // If nothing is selected in the visible list, sourceIdx is -1 and transferItems moves
      // nothing.
      dualListPanel.select(sourceIdx, destinyIndex);
   }
}
