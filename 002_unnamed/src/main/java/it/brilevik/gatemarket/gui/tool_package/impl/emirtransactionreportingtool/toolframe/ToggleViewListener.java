/*
 * Flips the frame's toggleView flag on each action and then calls refreshView, so the view is
 * redrawn with the new flag value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleViewListener implements ActionListener {
   final AbstractReportingToolFrame frame;

   ToggleViewListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.frame.toggleView = !this.frame.toggleView;
      this.frame.refreshView();
   }
}
