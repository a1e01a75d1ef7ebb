/*
 * Button listener that forwards an Up click to the panel's PanelListener as onUp, passing the
 * panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpListener implements ActionListener {
    final ListenerPanel panel;

    UpListener(final ListenerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.listener.onUp(panel);
    }
}
