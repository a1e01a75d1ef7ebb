/*
 * Starts the frame's exportAll routine on any action event. The event itself is ignored, so every
 * control bound to this listener triggers the same full export.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   ExportListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.exportAll();
   }
}
