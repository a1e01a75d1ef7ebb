/*
 * Forwards each action event, unchanged, to showMaturityDatePopup on the owning TradeReportPanel
 * for its own use.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderTwo implements ActionListener {
    final TradeReportPanel owner;
    
    ActionForwarderTwo(TradeReportPanel owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.showMaturityDatePopup(evt);
    }
}
