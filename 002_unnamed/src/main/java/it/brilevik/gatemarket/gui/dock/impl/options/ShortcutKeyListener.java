/*
 * Captures a key stroke into a ShortcutTextField on key release and blocks ordinary typing.
 * Presses are always consumed, a typed Backspace or Delete clears the stroke, and the release
 * decides which key combinations are accepted.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.KeyStroke;

class ShortcutKeyListener implements KeyListener {
    final ShortcutTextField field;
    
    ShortcutKeyListener(ShortcutTextField field) {
        this.field = field;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Function keys F1 to F24 and Insert are the special keys.
        boolean isSpecial = e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_F2 || e.getKeyCode() == KeyEvent.VK_F3 || e.getKeyCode() == KeyEvent.VK_F4 || e.getKeyCode() == KeyEvent.VK_F5 || e.getKeyCode() == KeyEvent.VK_F6 || e.getKeyCode() == KeyEvent.VK_F7 || e.getKeyCode() == KeyEvent.VK_F8 || e.getKeyCode() == KeyEvent.VK_F9 || e.getKeyCode() == KeyEvent.VK_F10 || e.getKeyCode() == KeyEvent.VK_F11 || e.getKeyCode() == KeyEvent.VK_F12 || e.getKeyCode() == KeyEvent.VK_F13 || e.getKeyCode() == KeyEvent.VK_F14 || e.getKeyCode() == KeyEvent.VK_F15 || e.getKeyCode() == KeyEvent.VK_F16 || e.getKeyCode() == KeyEvent.VK_F17 || e.getKeyCode() == KeyEvent.VK_F18 || e.getKeyCode() == KeyEvent.VK_F19 || e.getKeyCode() == KeyEvent.VK_F20 || e.getKeyCode() == KeyEvent.VK_F21 || e.getKeyCode() == KeyEvent.VK_F22 || e.getKeyCode() == KeyEvent.VK_F23 || e.getKeyCode() == KeyEvent.VK_F24 || e.getKeyCode() == KeyEvent.VK_INSERT;
        
        boolean extendedKeys = e.isAltDown() || e.isAltGraphDown() || e.isControlDown() || e.isMetaDown() || e.isShiftDown();
        
        // Examples: Ctrl+S, Alt+F4 and plain F5 are accepted; plain S and Ctrl+1 are ignored.
        if (extendedKeys == true) {
            //with modifiers only the special keys (function keys, insert) and letters are accepted
            if (isSpecial == false && (e.getKeyCode() < KeyEvent.VK_A || e.getKeyCode() > KeyEvent.VK_Z)) {
                return;
            }
        } else {
            //without modifiers only the special keys are accepted
            if (isSpecial == false) {
                return;
            }
        }
        // Built from the key code and the event's modifier mask, so the pressed modifiers become
        // part of the stroke; an ignored release leaves the previous stroke in place.
        field.setKeyStroke(KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers()));
    }

    //consume event
    @Override
    public void keyPressed(KeyEvent e) {
        e.consume();
    }

    //if the key is a backspace or a delete we clear the textbox. otherwise we consume the event (just allow shortcuts)
    @Override
    public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == '\b' || e.getKeyChar() == '\u007F') {
            field.setKeyStroke(null);
        } else {
            e.consume();
        }
    }
}
