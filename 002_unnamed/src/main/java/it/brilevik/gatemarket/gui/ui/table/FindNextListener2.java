/*
 * Forwards a find-next button press to the owning FindDialog, which reads its inputs and starts
 * the search.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextListener2 implements ActionListener {

    final FindDialog dialog;

    FindNextListener2(FindDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.findNext();
    }

}
