/*
 * A no-op action whose only effect is its name; the stored TradeReportPanel is not used when it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpActionTwo extends AbstractAction {
    final TradeReportPanel owner;

    NoOpActionTwo(TradeReportPanel owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
    }
}
