/*
 * Restricts a text document to maxSize characters, removing FIELD_SEPARATOR and RECORD_SEPARATOR
 * characters from every insertion.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import unnamed.Constants;

public class LengthLimitedDocument extends PlainDocument
{
    int maxSize;

    public LengthLimitedDocument(int maxSize)
    {
        this.maxSize = maxSize;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        // A null insertion is ignored and leaves the document unchanged.
        if(str == null)
        {
            return;
        }
        
        String toIns = str;
        
        // Reserved separator characters are stripped from the inserted text
        if(str.indexOf(Constants.FIELD_SEPARATOR) != -1 || str.indexOf(Constants.RECORD_SEPARATOR) != -1)
        {
            StringBuffer buf = new StringBuffer();
            char[] chars = str.toCharArray();
            
            for(int i = 0; i < chars.length; i++)
            {
                if(Constants.FIELD_SEPARATOR != chars[i] && Constants.RECORD_SEPARATOR != chars[i])
                {
                    buf.append(chars[i]);
                }
            }
            
            toIns = buf.toString();
        }
        
        // The limit is checked against the filtered text, so stripped separators do not count:
        // e.g. with maxSize 10 and length 8, inserting three characters of which one is a
        // separator adds two and brings the length to 10.
        int len = getLength() + toIns.length();
        
        if(len <= maxSize)
        {
            super.insertString(offs, toIns, a);
        }
        else
        {
            // An insertion that would pass the limit is rejected whole by throwing
            // BadLocationException; the text is not truncated.
            throw new BadLocationException("Insertion exceeds max size of document", offs);
        }
    }
}
