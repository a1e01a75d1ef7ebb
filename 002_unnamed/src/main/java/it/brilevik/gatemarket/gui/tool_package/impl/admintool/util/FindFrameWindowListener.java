/*
 * Turns a window-closing request on the find dialog into hideFrame, so the dialog is hidden rather
 * than disposed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindFrameWindowListener extends WindowAdapter {

    final FindFrame frame;

    FindFrameWindowListener(FindFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        frame.hideFrame();
    }
}
