/*
 * When the change password window is closing, runs the default closing handling first and then
 * resets the frame's password panel, so its state is cleared whenever that window is closed.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseResetListener extends WindowAdapter {
    final ChangePasswordFrame changePasswordFrame;

    WindowCloseResetListener(ChangePasswordFrame frame) {
        this.changePasswordFrame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
        this.changePasswordFrame.changePasswordPanel.reset();
    }
}
