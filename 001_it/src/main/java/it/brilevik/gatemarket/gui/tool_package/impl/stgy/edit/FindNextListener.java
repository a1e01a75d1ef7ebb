/*
 * Next-button action: reads the case-sensitive box and the Down radio button when clicked and
 * passes both to FindDialog.find.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextListener implements ActionListener {

    final FindDialog dialog;

    FindNextListener(FindDialog afd) {
        super();
        dialog = afd;
    }

    public void actionPerformed(ActionEvent ae) {

        dialog.find(dialog.caseSens.isSelected(), dialog.rbDown.isSelected());
    }

}
