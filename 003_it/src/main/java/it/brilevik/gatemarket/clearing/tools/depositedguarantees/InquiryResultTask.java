/*
 * Event-thread task that loads one inquiry reply into the panel and closes the progress dialog
 * once every inquiry has answered.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.Constants;

class InquiryResultTask implements Runnable {
    final String message;
    final boolean clearSettings;
    final String trigger;
    final DepositedGuaranteesTool tool;

    InquiryResultTask(DepositedGuaranteesTool tool, String message, boolean clearSettings, String trigger) {
        this.tool = tool;
        this.message = message;
        this.clearSettings = clearSettings;
        this.trigger = trigger;
    }

    @Override
    public void run() {
        if (this.message != null) {
            Properties data = PropertyParser.parse(this.message, Constants.PAIR_SEPARATOR);
            // The reply is parsed into key-value pairs and loaded with 0 as the second argument.
            this.tool.depositedGuaranteesToolFrame.getDepositedGuaranteesToolPanel().loadData(data, 0);
        }
        // clearSettings marks the reply that ends one inquiry, so only it decrements the counter.
        if (this.clearSettings) {
            this.tool.sentInqDep--;
        }
        // Closing is checked only while a dialog is open and either the inquiry ended or the
        // trigger is "No Data"; even then it closes only when the counter has reached zero.
        if ((this.clearSettings && this.tool.progView != null) || (this.trigger != null && this.trigger.equals("No Data") && this.tool.progView != null)) {
            if (this.tool.sentInqDep == 0) {
                this.tool.hideProgressView();
            }
        }
    }
}
