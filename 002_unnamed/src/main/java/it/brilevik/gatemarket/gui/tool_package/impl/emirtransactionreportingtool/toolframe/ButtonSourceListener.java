/*
 * Forwards each action event to the frame's onButtonSource handler. It passes only the event's
 * source component, so the frame can tell which button fired.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonSourceListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   ButtonSourceListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.onButtonSource(event.getSource());
   }
}
