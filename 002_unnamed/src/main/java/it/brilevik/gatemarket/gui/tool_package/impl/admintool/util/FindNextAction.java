package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * F3 handler that repeats the last search.
 */
class FindNextAction implements ActionListener {

    final FindFrame frame;

    FindNextAction(FindFrame frame1) {
        this.frame = frame1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // While hidden, an empty search string is ignored silently instead of showing the warning.
        if (!frame.isVisible()) { // quick search while the dialog is hidden needs a value to search for
            Object value = frame.cmbFindWhat.getSelectedItem();
            if (value == null || value.toString().length() == 0) {
                return;
            }
        }
        frame.startSearch();
    }
}
