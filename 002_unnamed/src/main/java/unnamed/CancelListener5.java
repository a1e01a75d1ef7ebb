/*
 * A listener that forwards every action event to notifyListener on the owning TradeReportPanel,
 * ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener5 implements ActionListener{
    final TradeReportPanel owner;
    
    CancelListener5(TradeReportPanel owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.notifyListener();
    }
}
