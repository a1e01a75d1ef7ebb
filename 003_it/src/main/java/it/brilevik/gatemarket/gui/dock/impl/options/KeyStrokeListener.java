/*
 * Turns key releases in a KeyStrokeField into a KeyStroke stored on that field, and stops the
 * field's normal typing. keyPressed consumes every press. keyTyped consumes every typed character
 * except backspace and delete, which clear the stroke instead. keyReleased accepts F1–F24 or
 * Insert, with or without modifiers, or a letter A–Z with at least one modifier held, and hands
 * the resulting stroke to the field, which also rewrites its text.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.KeyStroke;

/**
 * A custom implementation KeyListener. This customized class permits to listen
 * to the keys entered by the user in order to create a key stroke.
 * */
class KeyStrokeListener implements KeyListener {

    final KeyStrokeField textField;

    /**
     * Constructor
     *
     * @param textField
     *            The key stroke field to use
     * */
    KeyStrokeListener(KeyStrokeField textField) {

        super();

        this.textField = textField;

    }

    /**
     * {@inheritDoc}
     *
     * @see KeyListener#keyReleased(KeyEvent)
     * */
    @Override
    public void keyReleased(KeyEvent e) {

        // F1–F24 and Insert are the only keys accepted without a modifier.
        boolean functionKey = e.getKeyCode() == KeyEvent.VK_F1
                || e.getKeyCode() == KeyEvent.VK_F2
                || e.getKeyCode() == KeyEvent.VK_F3
                || e.getKeyCode() == KeyEvent.VK_F4
                || e.getKeyCode() == KeyEvent.VK_F5
                || e.getKeyCode() == KeyEvent.VK_F6
                || e.getKeyCode() == KeyEvent.VK_F7
                || e.getKeyCode() == KeyEvent.VK_F8
                || e.getKeyCode() == KeyEvent.VK_F9
                || e.getKeyCode() == KeyEvent.VK_F10
                || e.getKeyCode() == KeyEvent.VK_F11
                || e.getKeyCode() == KeyEvent.VK_F12
                || e.getKeyCode() == KeyEvent.VK_F13
                || e.getKeyCode() == KeyEvent.VK_F14
                || e.getKeyCode() == KeyEvent.VK_F15
                || e.getKeyCode() == KeyEvent.VK_F16
                || e.getKeyCode() == KeyEvent.VK_F17
                || e.getKeyCode() == KeyEvent.VK_F18
                || e.getKeyCode() == KeyEvent.VK_F19
                || e.getKeyCode() == KeyEvent.VK_F20
                || e.getKeyCode() == KeyEvent.VK_F21
                || e.getKeyCode() == KeyEvent.VK_F22
                || e.getKeyCode() == KeyEvent.VK_F23
                || e.getKeyCode() == KeyEvent.VK_F24
                || e.getKeyCode() == KeyEvent.VK_INSERT;
        boolean modifierUsed = e.isAltDown() || e.isAltGraphDown()
                || e.isControlDown() || e.isMetaDown() || e.isShiftDown();

        if (modifierUsed) {

            // With a modifier held, letters are accepted as well: Ctrl+S passes, but Ctrl+1 is
            // dropped because VK_1 lies outside VK_A..VK_Z.
            if (!functionKey
                    && (e.getKeyCode() < KeyEvent.VK_A || e.getKeyCode() > KeyEvent.VK_Z)) {
                return;
            }

        } else {

            // A plain key such as S on its own is ignored, so ordinary typing never becomes a
            // shortcut.
            if (!functionKey) {
                return;
            }

        }

        // Built from the key code and modifiers only, so the stored stroke describes a key press
        // even though it is captured on release.
        this.textField.setKeyStroke(KeyStroke.getKeyStroke(e.getKeyCode(), e
                .getModifiers()));

    }

    /**
     * {@inheritDoc}
     *
     * @see KeyListener#keyPressed(KeyEvent)
     * */
    @Override
    public void keyPressed(KeyEvent e) {

        // Consuming presses keeps the text field from acting on them, so its text changes only
        // through setKeyStroke.
        e.consume();

    }

    /**
     * {@inheritDoc}
     *
     * @see KeyListener#keyTyped(KeyEvent)
     * */
    @Override
    public void keyTyped(KeyEvent e) {

        // Backspace and delete characters clear the shortcut; the field then shows whatever
        // ShortcutManager.getKeyStrokeText returns for null.
        if (e.getKeyChar() == '\010' || e.getKeyChar() == '\177') {

            this.textField.setKeyStroke(null);

        } else {

            e.consume();

        }

    }

}
