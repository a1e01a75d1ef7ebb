/*
 * Time text field that shows unfilled zones as dashes, hands out zeros in their place through
 * getText(int, int), and falls back to a placeholder default when given null or empty text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;

import unnamed.SpinnerField;
import unnamed.TimeField;

public class AlignmentComboModel extends TimeField
{

    public AlignmentComboModel(boolean readWrite, String mask, SpinnerField owner)
    {
        super(readWrite, mask, owner);
    }

    @Override
    protected void processKeyEvent(KeyEvent key)
    {
        // 401 is KeyEvent.KEY_PRESSED; only presses get the field's own handling, while typed and
        // released events go to forwardKeyEvent.
        if (key.getID() == 401)
        {
            super.processKeyEvent(key);
        } else
        {
            forwardKeyEvent(key);
        }
    }

    @Override
    protected void clearCurrentZone()
    {
        // fill the zone under the caret with placeholder dashes
        Point p = getZoneBounds(getCaretZone());
        String str = "--";
        replaceSection(str, p);
        select(p.x, p.y);

        str = null;
    }

    @Override
    public String getText(int pos, int length) throws BadLocationException
    {
        String retval = super.getText(pos, length);

        // Each dash becomes a zero, so "1-" is returned as "10".
        if (retval.indexOf('-') != -1)
        {
            retval = retval.replaceAll("-", "0");
        }

        return retval;
    }

    @Override
    public void setText(String str)
    {
        if ((str == null) || (str.isEmpty()))
        {
            // nullValue stays null until buildDefaultText has run, so before that a null or empty
            // argument passes null to the superclass.
            str = nullValue;
        }
        super.setText(str);

    }

    @Override
    protected String buildDefaultText()
    {
        // we define the null value to the standard placeholder
        if (nullValue == null)
        {
            // Set on the first call only; later calls return the same string.
            nullValue = "--:--:--";
        }
        return nullValue;
    }

    @Override
    public String getText()
    {
        String str = super.getText();

        if ((nullValue != null) && (nullValue.equals(str)))
        {
            return nullValue;
        }
        return str;
    }

    @Override
    public String getDefaultText()
    {
        return nullValue;
    }

    /**
     * Placeholder text, also returned as the default text.
     */
    private String nullValue;
}
