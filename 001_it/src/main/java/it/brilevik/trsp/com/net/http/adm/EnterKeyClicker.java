package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Key listener that clicks the given button when Enter is pressed, running its action listeners as
 * a mouse click would.
 */
class EnterKeyClicker extends KeyAdapter {
    final JButton button;

    EnterKeyClicker(JButton b) {
        super();

        button = b;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            button.doClick();
        }
    }
}
