/*
 * Key-bound Swing action, named by the given command string, that calls onConfirm on the panel's
 * listener when it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction2 extends AbstractAction {
    final ListenerPanel panel;
    EscapeAction2(final ListenerPanel panel, final String command) {
        super(command);
        this.panel = panel;
    }
    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.listener.onConfirm(panel);
    }
}
