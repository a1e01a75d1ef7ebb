/*
 * Clickable label drawn by MultiValueLabelUI, with a hand cursor, a gray line border and a
 * FocusRequestListener on its mouse events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class PopupTextField extends JLabel
{

    public PopupTextField()
    {
        setUI(new MultiValueLabelUI());
        init();
    }

    public PopupTextField(String s)
    {
        super(s);
        setUI(new MultiValueLabelUI());
        init();
    }

    private void init()
    {
        // Focus is enabled so the label can hold keyboard focus and be reached by Tab traversal.
        setFocusable(true);
        setFocusTraversalKeysEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setBorder(BorderFactory.createLineBorder(Color.gray));
        addMouseListener(new FocusRequestListener(this));
    }
}
