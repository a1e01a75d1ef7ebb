package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the group-by menu below the toolbar button on a popup trigger too, as a click does.
 */
class GroupByMouseAdapter extends MouseAdapter {

   final CtrlPanelFrame frame;

   GroupByMouseAdapter(CtrlPanelFrame frame) {
      this.frame = frame;
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      if ((e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) && frame.buttonToolBar_groupBy.isEnabled()) {
         frame.groupItem.getPopupMenu().show(frame.buttonToolBar_groupBy, 0, frame.buttonToolBar_groupBy.getSize().height);
      }
   }
}
