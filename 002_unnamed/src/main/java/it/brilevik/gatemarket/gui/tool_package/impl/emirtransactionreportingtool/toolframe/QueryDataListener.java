/*
 * Calls the frame's queryData whenever an action event arrives, ignoring the event's details.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryDataListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   QueryDataListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.queryData();
   }
}
