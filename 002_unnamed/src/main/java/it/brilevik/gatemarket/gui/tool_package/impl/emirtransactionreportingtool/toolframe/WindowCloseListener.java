/*
 * When the window is closing, calls the frame's destroy, tying the frame's teardown to the user
 * closing its window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
   final AbstractReportingToolFrame frame;

   WindowCloseListener(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      this.frame.destroy();
   }
}
