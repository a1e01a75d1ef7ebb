/*
 * Button listener that passes a Cancel click to the panel's PanelListener as onCancel, handing
 * over the panel itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {
    final ListenerPanel panel;

    CancelListener2(final ListenerPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        panel.listener.onCancel(panel);
    }
}
