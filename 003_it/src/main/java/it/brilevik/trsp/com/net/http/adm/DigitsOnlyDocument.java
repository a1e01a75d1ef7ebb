/*
 * Text model that accepts an insertion only when every character is a digit; otherwise the whole
 * insertion is dropped, so pasting "12a" inserts nothing.
 */
package it.brilevik.trsp.com.net.http.adm;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class  DigitsOnlyDocument extends PlainDocument {
	
	@Override
	public void insertString(int offset,String str,AttributeSet a) throws  BadLocationException {
		char[]  ca;
		ca=str.toCharArray();
		for (int i=0;  i<ca.length;  i++) {
			if (Character.isDigit(ca[i])==false) return;
		}
		super.insertString(offset,str,a);
	}
}
