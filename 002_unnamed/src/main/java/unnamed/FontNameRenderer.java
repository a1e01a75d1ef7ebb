/*
 * Shows each Font entry of the name combo as its name, drawn in that font itself, so the list
 * previews every family; any value that is not a Font, such as null when nothing is selected, is
 * shown as blank text.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FontNameRenderer extends DefaultListCellRenderer
{
   final FontPanel owner;
    String[] fontNames;

    public FontNameRenderer( FontPanel owner, String[] fontNames )
    {
        this.owner = owner;
        this.fontNames = fontNames;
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
            super.getListCellRendererComponent(
                list, ( ( Font ) value ).getName(),
                                index, isSelected, cellHasFocus );
            // Set after the superclass call, because that call resets the label's font to the
            // list's font.
            setFont( ( Font ) value );
        }
        else
        {
            super.getListCellRendererComponent(
                list, "", index, isSelected, cellHasFocus );
        }
        return this;
    }
} // class FontNameRenderer
