/*
 * Text model for the user id field that stores every inserted character in upper case and caps the
 * content at 50 characters, beeping and rejecting the whole edit, rather than trimming it, when
 * the edit would pass the cap.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class UpperCaseDocument extends PlainDocument
{

	final UpperCaseTextField textField;
	
    UpperCaseDocument(UpperCaseTextField uppercasetextfield)
    {
        textField = uppercasetextfield;
    }

	@Override
	public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException
    {
        if(s == null)
            return;
        if(getLength() + s.length() > 50)
            Toolkit.getDefaultToolkit().beep();
        else
            super.insertString(i, s.toUpperCase(), attributeset);
    }

	@Override
	public void replace(int i, int j, String s, AttributeSet attributeset)
            throws BadLocationException
    {
        if(s == null)
        {
            super.replace(i, j, null, attributeset);
            return;
        }
        // The j replaced characters are removed first, so replacing 3 characters of a 50-character
        // text with 3 new ones gives 50 - 3 + 3 = 50 and is allowed.
        if(getLength() - j + s.length() > 50)
            Toolkit.getDefaultToolkit().beep();
        else
            super.replace(i, j, s.toUpperCase(), attributeset);
    }
	
}
