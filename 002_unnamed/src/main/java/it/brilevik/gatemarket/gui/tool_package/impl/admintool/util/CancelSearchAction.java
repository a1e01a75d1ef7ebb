/*
 * Cancel button handler that forwards to FindFrame.onCancel, which interrupts a running search and
 * restores the buttons.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSearchAction implements ActionListener {

    final FindFrame frame;

    CancelSearchAction(FindFrame frame){
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.onCancel();
    }
}
