/*
 * Text document that rejects any insertion that would push its length past maxSize.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedPlainDocument extends PlainDocument
{
	int maxSize;

	public LimitedPlainDocument(int maxSize)
	{
		this.maxSize = maxSize;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		// All or nothing: with maxSize 5 and 3 characters present, inserting "abc" (total 6)
		// throws and inserts nothing.
		if (getLength() + str.length() <= maxSize)
		{
			super.insertString(offset, str, a);
		}
		else
		{
			throw new BadLocationException("Insertion exceeds max size of document", offset);
		}
	}

}
