/*
 * Turns any action event into a call to submitReport on the owning TradeReportPanel, discarding
 * the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderThree implements ActionListener {
    final TradeReportPanel owner;
    
    ActionForwarderThree(TradeReportPanel owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.submitReport();
    }
}
