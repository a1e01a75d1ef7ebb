/*
 * Plain text document that strips ';' and '=' from inserted text and rejects any insertion whose
 * stripped length would push the document past maxSize.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Max length allowed in insert document
 *
 */
public class MaxLengthDocument extends PlainDocument
{
    int maxSize;

    public MaxLengthDocument(int maxSize)
    {
        this.maxSize=maxSize;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException
    {
        if(str==null)
        {
            return;
        }
        str=str.replaceAll(";","");
        str=str.replaceAll("=","");

        // Example: with maxSize 5 and 3 characters held, inserting "a=b;c" leaves "abc", and 3 + 3
        // = 6 > 5, so it throws and nothing is inserted.
        if(getLength()+str.length()<=maxSize)
        {
            super.insertString(offset,str,attrs);
        }
        else
        {
            throw new BadLocationException("Insertion exceeds max size of document",offset);
        }
    }
}
