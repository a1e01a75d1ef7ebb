/*
 * Routes the find dialog's title-bar close to close(), since the dialog itself is set to do
 * nothing on close.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindWindowListener extends WindowAdapter {

    final FindDialog dialog;

    FindWindowListener(FindDialog afd) {
        super();
        dialog = afd;
    }

    public void windowClosing(WindowEvent e) {

        dialog.close();
    }

}
