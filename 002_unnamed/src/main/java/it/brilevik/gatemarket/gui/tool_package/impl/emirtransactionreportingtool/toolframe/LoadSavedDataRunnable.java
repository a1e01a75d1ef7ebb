/*
 * Prepares the frame's data and then loads the values collected in its dataSaved list, in that
 * order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

class LoadSavedDataRunnable implements Runnable {
   final AbstractReportingToolFrame frame;

   LoadSavedDataRunnable(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void run() {
      AbstractReportingToolFrame.prepareData(this.frame);
      this.frame.loadData(this.frame.dataSaved);
   }
}
