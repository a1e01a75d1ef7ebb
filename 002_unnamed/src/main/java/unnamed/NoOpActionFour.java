/*
 * A named, empty action whose actionPerformed ignores the event, so anything bound to it runs no
 * code.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpActionFour extends AbstractAction {
    final TradeReportPanel owner;
    NoOpActionFour(TradeReportPanel owner, String action) {
        super(action);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
    }
}
