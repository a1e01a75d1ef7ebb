/*
 * Close button handler that hides the find dialog through FindFrame.onClose; the dialog is not
 * disposed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseFindFrameAction implements ActionListener {

    final FindFrame frame;

    CloseFindFrameAction(FindFrame frame){
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.onClose();
    }
}
