/*
 * Calls the frame's openSelected on every action event, the same method the tree mouse adapter
 * runs on a left double click.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSelectedListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   OpenSelectedListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.openSelected();
   }
}
