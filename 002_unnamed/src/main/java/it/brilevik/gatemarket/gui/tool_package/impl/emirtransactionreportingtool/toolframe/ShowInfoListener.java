/*
 * Calls the frame's showInfo for every action event it receives; the event object is not
 * consulted.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInfoListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   ShowInfoListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.showInfo();
   }
}
