/*
 * Key-binding action for the find dialog: doClick() on the source button runs that button's
 * listeners, so Enter triggers Next and Escape triggers Cancel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class FindDefaultButtonListener implements ActionListener {

    final FindDialog dialog;

    FindDefaultButtonListener(FindDialog afd) {
        super();
        dialog = afd;
    }

    public void actionPerformed(ActionEvent ae) {
        ((JButton) ae.getSource()).doClick();
    }

}
