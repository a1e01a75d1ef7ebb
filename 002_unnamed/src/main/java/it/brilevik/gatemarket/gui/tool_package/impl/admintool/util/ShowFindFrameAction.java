/*
 * Alt+F3 handler that shows the find dialog only when it is hidden, so an open dialog is not
 * recentred.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFindFrameAction implements ActionListener {

    final FindFrame frame;

    ShowFindFrameAction(FindFrame frame1) {
        this.frame = frame1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!frame.isVisible()) {
            frame.setVisible(true);
        }
    }
}
