/*
 * Text document that takes an insertion only when every character in it is a digit, and otherwise
 * drops the whole insertion.
 */
package it.brilevik.trsp.com.net.http.adm;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DigitsOnlyDocument extends PlainDocument {

	final Admin admin;

	DigitsOnlyDocument(final Admin admin_) {
    	super();
    	admin=admin_;
    }

    public void insertString(
    		int offs, 
    		String str, 
    		AttributeSet a) throws BadLocationException {

    	char[] source = str.toCharArray();
    	// A single non-digit rejects the whole string, so pasting "12a" inserts nothing rather
    	// than "12".
    	for(int i=0;i<source.length;++i) if(!Character.isDigit(source[i])) return;

    	super.insertString(offs, str, a);
    }
}
