/*
 * Lets removals through untouched but consults the field before each insert or replace; that check
 * also beeps and shows a warning balloon when the text is refused, and hides the balloon when it
 * is accepted. Its focus callbacks are empty.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

//Rejects inserted text that contains ';' or '='
class InvalidCharFilter extends DocumentFilter implements FocusListener {
    final RestrictedTextField restrictedTextField;

    InvalidCharFilter(RestrictedTextField restrictedTextField) {
        super();
        this.restrictedTextField = restrictedTextField;
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        super.remove(fb, offset, length);
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string,
                             AttributeSet attr) throws BadLocationException {
        if (restrictedTextField.checkInvalidChars(string)) {
            return;
        }
        super.insertString(fb, offset, string, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text,
                        AttributeSet attr) throws BadLocationException {
        // The whole replacement is dropped, so pasting "a;b" over a selection leaves the old text
        // in place rather than inserting part of it.
        if (restrictedTextField.checkInvalidChars(text)) {
            return;
        }
        super.replace(fb, offset, length, text, attr);
    }

    @Override
    public void focusGained(FocusEvent e) {

    }

    @Override
    public void focusLost(FocusEvent e) {

    }
}
