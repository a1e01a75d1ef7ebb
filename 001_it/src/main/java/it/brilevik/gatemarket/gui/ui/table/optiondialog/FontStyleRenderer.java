package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo renderer that shows a style name in that style's own font.
 */
class FontStyleRenderer extends BasicComboBoxRenderer
{

    public FontStyleRenderer(String s[])
    {
        fontStyleNames = s;
    }

    public Component getListCellRendererComponent(JList list, Object obj, int i, boolean flag, boolean flag1)
    {
        if(obj instanceof Font)
        {
            // Font.getStyle returns 0 to 3 (plain, bold, italic, both), so the names array must
            // have four entries in that order.
            super.getListCellRendererComponent(list, fontStyleNames[((Font)obj).getStyle()], i, flag, flag1);
            setFont((Font)obj);
        } else
        {
            // Non-font items, including a null selection, render as blank text.
            super.getListCellRendererComponent(list, "", i, flag, flag1);
        }
        return this;
    }

    String fontStyleNames[];
}
