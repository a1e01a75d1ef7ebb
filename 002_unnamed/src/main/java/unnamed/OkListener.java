/*
 * Button listener for the Ok button that forwards a click to the panel's PanelListener as
 * onConfirm, passing the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final ListenerPanel panel;

    OkListener(final ListenerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.listener.onConfirm(panel);
    }
}
