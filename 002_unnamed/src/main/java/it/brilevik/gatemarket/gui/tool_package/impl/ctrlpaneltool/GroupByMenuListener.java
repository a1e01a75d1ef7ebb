package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupByMenuListener implements ActionListener {

   final CtrlPanelFrame frame;

   GroupByMenuListener(CtrlPanelFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Opens the group-by popup anchored to the toolbar button, at x 0 and y equal to the button
      // height, so the menu appears directly below it.
      frame.groupItem.getPopupMenu().show(frame.buttonToolBar_groupBy, // Parent component
            0, // Horizontal location within the parent
            frame.buttonToolBar_groupBy.getSize().height); // Vertical location - below the button
   }

}
