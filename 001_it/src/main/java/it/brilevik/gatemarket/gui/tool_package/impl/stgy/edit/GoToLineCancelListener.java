/*
 * Cancel-button action for the go-to-line dialog: calls close(), which clears the field and
 * disposes the window without moving the caret.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToLineCancelListener implements ActionListener {

    final GoToLineDialog dialog;

    GoToLineCancelListener(GoToLineDialog agtld) {
        super();
        dialog = agtld;
    }

    public void actionPerformed(ActionEvent ae) {
        dialog.close();
    }

}
