/*
 * Cancel-button action for the find dialog; it calls close(), which releases the dialog's
 * references and disposes the window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindCancelListener implements ActionListener {

    final FindDialog dialog;

    FindCancelListener(FindDialog afd) {
        super();
        dialog = afd;
    }

    public void actionPerformed(ActionEvent ae) {
        dialog.close();
    }

}
