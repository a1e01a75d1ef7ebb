/*
 * Adapts an action event into a call to saveAsTemplate on the owning TradeReportPanel, ignoring
 * the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderFour implements ActionListener {
    final TradeReportPanel owner;
    
    ActionForwarderFour(TradeReportPanel owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.saveAsTemplate();
    }
}
