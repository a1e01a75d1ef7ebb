/*
 * Triggers the frame's sendNow on each action event, without checking which component raised it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendNowListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   SendNowListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.sendNow();
   }
}
