/*
 * An action that sends through handleOk unless the panel's disableSend flag is set. In that case
 * it clears the flag and does nothing else, so each suppression swallows exactly one trigger.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GuardedSendAction extends AbstractAction {
    final TradeReportPanel owner;
    
    GuardedSendAction(TradeReportPanel owner, String action) {
        super(action);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (owner.disableSend) {
            owner.disableSend = false;
        } else {
            owner.handleOk();
        }
    }
}
