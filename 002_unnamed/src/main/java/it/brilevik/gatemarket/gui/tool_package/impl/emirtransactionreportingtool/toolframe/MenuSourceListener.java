/*
 * Passes the source of each menu action event to the frame's onMenuSource, letting one listener
 * serve many menu items.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuSourceListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   MenuSourceListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.onMenuSource(event.getSource());
   }
}
