/*
 * Button listener that forwards a Down click to the panel's current PanelListener through onDown,
 * passing the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownListener implements ActionListener {
    final ListenerPanel panel;

    DownListener(final ListenerPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.listener.onDown(panel);
    }
}
