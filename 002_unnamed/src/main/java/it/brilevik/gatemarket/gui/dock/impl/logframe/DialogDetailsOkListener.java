/*
 * Forwards the Ok button's action event to its details dialog, which hides itself and stays
 * available to be shown again.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDetailsOkListener implements ActionListener {
    final DialogDetails details;

    DialogDetailsOkListener(DialogDetails details) {
        this.details = details;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        details.onOkClicked(e);
    }
}
