package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that moves the selected visible items up
 *
 * @see DualListPanel
 *
 */
class MoveUpAction implements ActionListener {
   final DualListPanel dualListPanel;

   MoveUpAction(DualListPanel dualListPanel) {
      this.dualListPanel = dualListPanel;
   }

   /**
    * move the selected visible items 1 position up
    * @param evt the event that generated the request for move up
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      // -1 means one step toward index 0.
      dualListPanel.moveVisibleSelection(-1);
   }
}
