/*
 * An action that calls handleOk on the owning TradeReportPanel each time it fires, with no
 * disableSend check first.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SendAction extends AbstractAction {
    final TradeReportPanel owner;
    
    SendAction(TradeReportPanel owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.handleOk();
    }
}
