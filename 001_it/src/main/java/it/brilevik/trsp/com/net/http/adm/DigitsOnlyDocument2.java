package it.brilevik.trsp.com.net.http.adm;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that refuses any insertion containing a non-digit character.
 */
class DigitsOnlyDocument2 extends PlainDocument {
    @Override
    public void insertString(int of, String s, AttributeSet a)
    throws BadLocationException {
        char[] ca;

        ca = s.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            // Rejects the whole string, so pasted text with a single non-digit character inserts
            // nothing; an empty string passes through.
            if (!Character.isDigit(ca[i])) {
                return;
            }
        }
        super.insertString(of, s, a);
    }
}
