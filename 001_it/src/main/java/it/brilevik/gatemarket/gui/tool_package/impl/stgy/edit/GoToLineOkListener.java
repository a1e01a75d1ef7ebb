/*
 * OK-button action for the go-to-line dialog; it delegates to goToLine(), which closes the dialog
 * only when the line number is valid.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToLineOkListener implements ActionListener {

    final GoToLineDialog dialog;

    GoToLineOkListener(GoToLineDialog agtld) {
        super();
        dialog = agtld;
    }

    public void actionPerformed(ActionEvent ae) {

        dialog.goToLine();
    }

}
