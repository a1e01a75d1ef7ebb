package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.Caret;

/**
 * Rejects keystrokes if the field's text exceeds the specified maximum.
 */
class MaxLengthKeyListener extends KeyAdapter {
    final LimitedTextField textField;

    MaxLengthKeyListener(LimitedTextField tf) {
        this.textField = tf;
    }

    public void keyTyped(KeyEvent e) {
        char keyChar = e.getKeyChar();

        // Backspace is always let through, even at the limit.
        if (keyChar == KeyEvent.VK_BACK_SPACE) {
            // this method is about enforcing the max text length.
            // if we're performing a back space operation we still allow
            // backspaces, regardless of length
            return;
        }

        if (textField.maxChars == Integer.MAX_VALUE)
            return;

        Caret caret = textField.getCaret();
        // With a selection the keystroke replaces text, so the length cannot grow and the check is
        // skipped.
        if (isSelectionActive(caret.getDot(), caret.getMark()))
            return;

        String text = textField.getText();
        // At or over the limit the key is consumed and a beep sounds; ">=" blocks the character
        // that would exceed it.
        if (text.length() >= textField.maxChars) {
            rejectKeystroke(e);
            return;
        }
    }

    private boolean isSelectionActive(int dot, int mark) {
        return dot != mark ? true : false;
    }

    private void rejectKeystroke(KeyEvent e) {
        textField.toolkit.beep();
        e.consume();
    }

    public void keyPressed(KeyEvent e) {
        // not implemented
    }

    public void keyReleased(KeyEvent e) {
        // not implemented
    }
}
