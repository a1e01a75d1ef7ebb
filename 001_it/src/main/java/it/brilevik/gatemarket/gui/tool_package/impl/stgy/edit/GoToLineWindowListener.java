/*
 * Sends the go-to-line dialog's title-bar close to close(), because the dialog is set to do
 * nothing on close by itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GoToLineWindowListener extends WindowAdapter {

    final GoToLineDialog dialog;

    GoToLineWindowListener(GoToLineDialog agtld) {
        super();

        dialog = agtld;
    }

    public void windowClosing(WindowEvent e) {

        dialog.close();
    }

}
