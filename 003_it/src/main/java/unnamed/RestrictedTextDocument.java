/*
 * Swing document that drops an insertion whole when it would exceed maxlen, can upper-case
 * inserted text, and keeps the full text matching regexp when one is set.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RestrictedTextDocument extends PlainDocument {

    private int maxlen;
    private boolean uppercase;
    /**
     * Null means no pattern check.
     */
    private String regexp;
    
    public RestrictedTextDocument(int maxlen) {
        super();
        this.maxlen = maxlen;
        this.uppercase = false;
        this.regexp = null;
    }

    public RestrictedTextDocument(int maxlen, boolean uppercase) {
        super();
        this.maxlen = maxlen;
        this.uppercase = uppercase;
        this.regexp = null;
    }

    public RestrictedTextDocument(int maxlen, String regexp) {
        super();
        this.maxlen = maxlen;
        this.uppercase = false;
        this.regexp = regexp;
	}

    public RestrictedTextDocument(int maxlen, boolean uppercase, String regexp) {
        super();
        this.maxlen = maxlen;
        this.uppercase = uppercase;
        this.regexp = regexp;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// The limit uses the string as given, e.g. maxlen 5 with "abc" stored lets "de" in but
		// drops all of "def" rather than cutting it.
		if (this.getLength() + str.length() <= this.maxlen) {
			String insertText = uppercase ? str.toUpperCase() : str;
			if (regexp != null) {
				// The pattern is checked against the text as it will be stored, after upper-casing.
				String content = this.getText(0, this.getLength());
				// Builds the text as it would be after insertion, e.g. "AB" with "X" at offset 1
				// gives "AXB"; matches() requires the whole of it to fit.
				String newContent = ( (content == null) ? insertText : new StringBuilder(content).insert(
					offset, insertText).toString());
				if (!newContent.matches(regexp)) {
					return;
				}
			}
			super.insertString(offset, insertText, attr);
		}
    }

}
