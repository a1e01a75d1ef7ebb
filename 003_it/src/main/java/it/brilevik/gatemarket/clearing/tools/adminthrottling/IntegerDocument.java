package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts only text that Integer.decode parses, plus one minus sign.
 */
public class IntegerDocument extends PlainDocument {

	@Override
	public void insertString(int offset, String s, AttributeSet attributes) throws BadLocationException {
		if(s != null) {
			try {
				// decode also accepts hex and leading-zero octal such as "0x1F" when pasted whole.
				Integer.decode(s);
				super.insertString(offset, s, attributes);
			} catch (NumberFormatException e) {
				// a single minus sign is still accepted
				String c = getText(0, getLength());
				// A second minus is refused, and the first is only accepted at the start.
				if(s.equals("-") && offset == 0 && c != null && c.indexOf("-") == -1) {
					super.insertString(offset, s, attributes);
				}
			}
		}
	}
}
