/*
 * Shows each Font entry of the style combo by a display name chosen with the font's style constant
 * as the array index, and draws the entry in that style; values that are not Fonts show as blank
 * text.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FontStyleRenderer extends DefaultListCellRenderer
{
   final FontPanel owner;
    String[] fontStyleNames;

    public FontStyleRenderer( FontPanel owner, String[] fontStyleNames )
    {
        this.owner = owner;
        this.fontStyleNames = fontStyleNames;
    }

    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus )
    {
        if( value instanceof Font )
        {
            // Style constants index the names directly: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3,
            // so a bold entry shows the second name.
            super.getListCellRendererComponent(
                list, fontStyleNames[ ( ( Font ) value ).getStyle() ],
                                index, isSelected, cellHasFocus );
            setFont( ( Font ) value );
        }
            else
        {
            super.getListCellRendererComponent(
                list, "", index, isSelected, cellHasFocus );
        }
        return this;
    }
} // class FontStyleRenderer
