/*
 * Accepts only digits plus one optional leading sign, capped at maxlen characters unless maxlen is
 * -1.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericDocument
    extends PlainDocument
{

    public NumericDocument(FontChooserPanel fontChooserPanel)
    {
        this(fontChooserPanel, -1);
    }

    public NumericDocument(FontChooserPanel fontChooserPanel, int maxLength)
    {
        super();
        chooser = fontChooserPanel;
        maxlen = maxLength;
    }

    public final void setMaxLength(int maxLength)
    {
        maxlen = maxLength;
    }

    public final int getMaxLength()
    {
        return maxlen;
    }

    public void insertString(int offset, String s, AttributeSet attributes)
    {
        if(s == null)
            return;
        char sign = ' ';
        char chars[] = s.toCharArray();
        StringBuffer stringbuffer = new StringBuffer();
        // Digits pass while the document plus buffered length stay under maxlen; the first + or -
        // seen becomes the sign and any other character is dropped. Example: inserting "a-12" into
        // an empty document buffers "12" with sign '-'.
        for(int j = 0; j < chars.length; j++)
            if(Character.isDigit(chars[j]))
            {
                if(maxlen == -1 || getLength() + stringbuffer.length() < maxlen)
                    stringbuffer.append(chars[j]);
            } else
            if((chars[j] == '-' || chars[j] == '+') && sign == ' ')
                sign = chars[j];

        try
        {
            // Typing at the very start of a signed value goes after the sign, so inserting "3" at
            // offset 0 into "-5" gives "-35".
            if(offset == 0 && getLength() > 0 && (getText(0, 1).charAt(0) == '-' || getText(0, 1).charAt(0) == '+'))
                offset = 1;
            super.insertString(offset, stringbuffer.toString(), attributes);
            if(sign != ' ' && getLength() > 0)
            {
                String first = getText(0, 1);
                // A new sign replaces any existing one, which turns the earlier example into
                // "-12".
                if(first.charAt(0) == '-' || first.charAt(0) == '+')
                    super.remove(0, 1);
                super.insertString(0, "" + sign, attributes);
            }
        }
        catch(BadLocationException ignored) { }
    }

    private int maxlen;
    final FontChooserPanel chooser;
}
