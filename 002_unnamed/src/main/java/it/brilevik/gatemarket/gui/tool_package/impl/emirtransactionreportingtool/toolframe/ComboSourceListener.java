/*
 * Relays combo box action events to the frame's onComboSource handler. It passes only the event
 * source, so the frame can decide which combo changed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSourceListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   ComboSourceListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.onComboSource(event.getSource());
   }
}
