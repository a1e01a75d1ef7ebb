/*
 * An action that simulates a click on the panel's jButtonMaturityDate, so a key bound to it
 * behaves like pressing that button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MaturityDateClickAction extends AbstractAction {
    final TradeReportPanel owner;

    MaturityDateClickAction(TradeReportPanel owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.jButtonMaturityDate.doClick();
    }
}
