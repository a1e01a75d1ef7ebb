package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes digits only: a line number for the source editor's "go to line", a
 * bound of a spinner type in the customisations, the row limit of a monitor output.
 */
public class LineNumberField extends JTextField {

    public LineNumberField() {
        super();
    }

    /** The number shown; an empty field throws NumberFormatException. */
    public int getIntValue() {
        return Integer.parseInt(getText());
    }

    @Override
    protected Document createDefaultModel() {
        return new DigitsDocument();
    }

    /** Drops every inserted text that holds anything but digits. */
    static class DigitsDocument extends PlainDocument {
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                return;
            }
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isDigit(str.charAt(i))) {
                    return;
                }
            }
            super.insertString(offs, str, a);
        }
    }
}
