package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Simple document that limits the amount of text that can be entered in the
 * textField.
 *  
 */
class LengthLimitedDocument extends PlainDocument

{
	final ValidatedTextField validatedTextField;

	/**
	 * Constructor
	 */
	LengthLimitedDocument(final ValidatedTextField validatedTextField)
	{
		super();
		this.validatedTextField = validatedTextField;
	}

	/**
	 * Inserts an amount of text into the document at the specified position.
	 * String is only appended if it does not cause overall document length to
	 * exceed 50 characters; otherwise a beep is emitted.
	 */
	public void insertString(final int offs,
							 final String str,
							 final AttributeSet a)
		throws BadLocationException
	{
		// A null string inserts nothing and raises no beep.
		if (str == null)
		{
			return;
		}
		// The check compares the whole resulting length, so a paste that would push the text past
		// 50 characters is refused entirely rather than truncated; replacing text goes through
		// remove first, so the length here already excludes the removed part.
		if ((getLength() + str.length()) > 50)
		{
			// Rejected input is signalled audibly only; the document is left unchanged.
			Toolkit.getDefaultToolkit().beep();
		}
		else
		{
			super.insertString(offs, str, a);
		}
	}
}
