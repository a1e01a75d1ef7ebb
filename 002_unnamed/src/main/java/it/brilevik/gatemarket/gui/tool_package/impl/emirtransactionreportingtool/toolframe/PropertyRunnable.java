/*
 * Applies one saved name and value pair to the frame. The window property goes to
 * applyWindowProperty, and any other name has its value appended to dataSaved, which is created on
 * first use.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

import java.util.ArrayList;

class PropertyRunnable implements Runnable {
   final String name;
   final String value;
   final AbstractReportingToolFrame frame;

   PropertyRunnable(AbstractReportingToolFrame frame, String name, String value) {
      this.frame = frame;
      this.name = name;
      this.value = value;
   }

   @Override
   public void run() {
      if (this.name.equals(ReportingConstants.WINDOW_PROPERTY)) {
         this.frame.applyWindowProperty(this.value);
      } else {
         if (this.frame.dataSaved == null) {
            this.frame.dataSaved = new ArrayList();
         }

         this.frame.dataSaved.add(this.value);
      }

   }
}
