/*
 * Plain-text document that removes field and record separator characters from any inserted text,
 * then rejects the insertion if the result would push the content past a fixed character count.
 * ReportTypePanel installs it with limits of 100 and 250.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import unnamed.Constants;

public class LengthLimitedDocument extends PlainDocument
{
	/**
	 * Upper bound on the length of the document, checked against the text after separators have
	 * been stripped.
	 */
	int maxSize;
	public LengthLimitedDocument (int size)
	{
		this.maxSize = size;
	}

	@Override
	public void insertString (int offs, String str, AttributeSet a)
	throws BadLocationException
	{
		if (str == null)
			return;
		String newStr = str;
		// strip reserved separator characters
		if (str.indexOf(Constants.FIELD_SEPARATOR) != -1 ||
				str.indexOf(Constants.RECORD_SEPARATOR) != -1)
		{
			StringBuffer sBuf = new StringBuffer();
			char[] charArray = str.toCharArray();
			for (int i = 0; i < charArray.length; i++)
			{
				if (Constants.FIELD_SEPARATOR == charArray[i] ||
						Constants.RECORD_SEPARATOR == charArray[i])
					continue;
				sBuf.append(charArray[i]);
			}
			newStr = sBuf.toString();
		}

		// The check is all or nothing: with 95 characters present and a limit of 100, a
		// 10-character paste inserts nothing and throws instead of being cut to 5.
		if ((getLength() + newStr.length()) <= maxSize)
		{
			super.insertString (offs, newStr, a);
		}
		else
		{
			throw new BadLocationException ("Insertion exceeds max size of document", offs);
		}
	}
}
