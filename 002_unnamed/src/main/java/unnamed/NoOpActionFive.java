/*
 * An action carrying only a name: firing it has no effect, and the stored owner is never read
 * here.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpActionFive extends AbstractAction {
    final TradeReportPanel owner;

    NoOpActionFive(TradeReportPanel owner, String text) {
        super(text);
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        //Do nothing.
    }
}
