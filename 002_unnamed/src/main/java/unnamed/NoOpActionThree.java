/*
 * An empty named action: the constructor stores the text as the action name plus the owner, and
 * firing it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpActionThree extends AbstractAction {
    final TradeReportPanel owner;
    
    NoOpActionThree(TradeReportPanel owner, String action) {
        super(action);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
    }
}
