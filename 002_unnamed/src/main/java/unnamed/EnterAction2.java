/*
 * Key-bound Swing action, named by the given command string, that reports its key to the panel's
 * listener as onConfirm.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterAction2 extends AbstractAction {
    final ListenerPanel panel;
    EnterAction2(final ListenerPanel panel, final String command) {
        super(command);
        this.panel = panel;
    }
    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.listener.onConfirm(panel);
    }
}
