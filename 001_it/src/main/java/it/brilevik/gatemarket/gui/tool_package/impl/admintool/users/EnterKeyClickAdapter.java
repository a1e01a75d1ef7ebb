package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Adapter which can be added to any button to support "pressing" the button with the enter key.
 */
class EnterKeyClickAdapter extends KeyAdapter {

    private final UserEditDialog dialog;

    EnterKeyClickAdapter(UserEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The source must be a JButton; adding this to another component throws on enter.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            ((JButton) e.getSource()).doClick();
        }
    }
}
