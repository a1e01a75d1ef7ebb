/*
 * Keeps a frame reference but does nothing when an action is performed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   NoOpListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
   }
}
