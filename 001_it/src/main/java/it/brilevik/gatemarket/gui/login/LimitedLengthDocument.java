/*
 * Text model for the username field that refuses an over-long insertion as a whole instead of
 * cutting it short.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// Caps the text at 50 characters and beeps when an insertion would exceed it
class LimitedLengthDocument extends PlainDocument {
    final UsernameField outer;

    LimitedLengthDocument(UsernameField field) {
        this.outer = field;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A null insertion is ignored without a beep.
        if (str == null) {
            return;
        }
        // The limit is tested on the length after insertion. Example: with 48 characters present,
        // pasting 3 is refused entirely, while pasting 2 is accepted.
        if (this.getLength() + str.length() > 50) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            super.insertString(offs, str, a);
        }
    }
}
