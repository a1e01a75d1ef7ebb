/*
 * Hands the source of each action event to the frame's onTabSource, so the frame can tell which
 * control fired.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabSourceListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   TabSourceListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.onTabSource(event.getSource());
   }
}
