/*
 * A named action that does nothing when fired; binding it to a key consumes the keystroke without
 * any effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction {
    final TradeReportPanel owner;
    
    NoOpAction(TradeReportPanel owner, String text) {
        super(text);
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
    }
}
