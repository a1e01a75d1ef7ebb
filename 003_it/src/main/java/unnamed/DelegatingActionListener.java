/*
 * Closes the dialog when an action fires, by calling closeDialog on the owner of the
 * RectifyClientDialog given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
    final RectifyClientDialog panel;

    public void actionPerformed(ActionEvent event)
    {
        panel.owner.closeDialog();
    }

    DelegatingActionListener(RectifyClientDialog rectifyclientdialog) {
        this.panel = rectifyclientdialog;
    }
}
