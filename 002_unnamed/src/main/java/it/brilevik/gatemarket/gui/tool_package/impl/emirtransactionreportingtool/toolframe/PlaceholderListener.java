/*
 * Holds the frame it was made for and ignores every action event, since its actionPerformed body
 * is empty.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlaceholderListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   PlaceholderListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
   }
}
