/*
 * Text document that strips ';' and '=' from inserted text and rejects insertions that would
 * exceed maxSize.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SafeLimitedDocument extends PlainDocument
{
	int maxSize;

	public SafeLimitedDocument(int maxSize)
	{
		this.maxSize = maxSize;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		// Null insertions are ignored.
		if (str == null)
		{
			return;
		}

		String newString = str.replaceAll(";", "").replaceAll("=", ""); 
		
		// The limit applies after stripping: "a=b;" adds only "ab", two characters.
		if (getLength() + newString.length() <= maxSize)
		{
			super.insertString(offset, newString, a);
		}
		else
		{
			throw new BadLocationException("Insertion exceeds max size of document", offset);
		}

	}

}
