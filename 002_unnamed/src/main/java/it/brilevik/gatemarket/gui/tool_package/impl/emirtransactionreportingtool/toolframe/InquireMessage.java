/*
 * Marks a member as having its last five days loaded, then tells each of the frame's three
 * controllers for that member (activity, transactions and files) to finish loading. A map lookup
 * returns null for a member with no such controller, and that step is then skipped.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingController;

import unnamed.Service;
import unnamed.SerializableMessage;
import unnamed.ResultMessage2;

class InquireMessage extends ResultMessage2 {
   final Service member;
   final AbstractReportingToolFrame frame;

   InquireMessage(AbstractReportingToolFrame frame, Service member) {
      this.frame = frame;
      this.member = member;
   }

   @Override
   public String getLabel() {
      return "Inquire";
   }

   @Override
   public void handle(SerializableMessage message) {
      // The flag is set before any controller is notified, so it is already true when each
      // finishLoading runs.
      this.member.setLastFiveDaysAlreadyLoaded(true);
      ReportingController activityController = (ReportingController)this.frame.transactionActivityControllers.get(this.member);
      if (activityController != null) {
         activityController.finishLoading();
      }

      ReportingController transactionsController = (ReportingController)this.frame.transactionsControllers.get(this.member);
      if (transactionsController != null) {
         transactionsController.finishLoading();
      }

      ReportingController filesController = (ReportingController)this.frame.filesControllers.get(this.member);
      if (filesController != null) {
         filesController.finishLoading();
      }

   }
}
