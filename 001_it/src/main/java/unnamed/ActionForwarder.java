/*
 * Adapts a Swing Action to a plain ActionListener by passing each event straight to the wrapped
 * action; the host reference is stored but never read here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

class ActionForwarder
        implements ActionListener {
    final Action action;
    final DerivativesTableTool host;

    ActionForwarder(DerivativesTableTool host, Action action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.action.actionPerformed(e);
    }
}
