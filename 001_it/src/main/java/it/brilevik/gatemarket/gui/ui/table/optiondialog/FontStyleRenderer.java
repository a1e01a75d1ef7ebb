/*
 * Shows each Font item of a style combo as the style name for that Font, drawn in the Font itself.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class FontStyleRenderer extends BasicComboBoxRenderer
{

    public FontStyleRenderer(String s[])
    {
        fontStyleNames = s;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if(value instanceof Font)
        {
            // The Font style constant is the array index: plain 0, bold 1, italic 2, bold-italic
            // 3, so the array needs at least four names.
            super.getListCellRendererComponent(list, fontStyleNames[((Font)value).getStyle()], index, isSelected, cellHasFocus);
            setFont((Font)value);
        } else
        {
            super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
        }
        return this;
    }

    String fontStyleNames[];
}
