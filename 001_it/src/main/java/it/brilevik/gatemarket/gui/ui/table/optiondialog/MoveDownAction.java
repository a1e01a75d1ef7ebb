package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that moves the selected visible items down.
 * Here it passes positive value that defines a move down action.
 *
 * @see DualListPanel
 *
 */
class MoveDownAction implements ActionListener {
   final DualListPanel dualListPanel;

   MoveDownAction(DualListPanel dualListPanel) {
      this.dualListPanel = dualListPanel;
   }

   /**
    * move the selected visible items 1 position down
    * @param e invokes the event of move item
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      // +1 means one step toward the end of the list.
      dualListPanel.moveVisibleSelection(+1);
   }
}
