package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * FontStyleRenderer class.
 */
class FontStyleRenderer extends BasicComboBoxRenderer {


    String[] fontStyleNames;

    /**
     * Creates a new FontStyleRenderer object.
     *
     * @param names array of font style names
     */
    public FontStyleRenderer(String[] names) {
	fontStyleNames = names;
    }


    /**
     * Displays a font in the appropriate style.
     *
     * @param list JList object
     * @param value value to render
     * @param index cell index
     * @param isSelected true if the specified cell is selected
     * @param cellHasFocus true if the specified cell has the focus
     *
     * @return component
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
						  boolean isSelected, boolean cellHasFocus) {
	if(value instanceof Font) {
	    // The font style value (PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3) indexes the names array,
	    // so it needs at least four entries in that order.
	    super.getListCellRendererComponent(list, fontStyleNames[((Font)value).getStyle()],
					       index, isSelected, cellHasFocus);
	    // Each entry is drawn in its own font, so the list shows what each style looks like.
	    setFont((Font)value);
	} else {
	    // Any value that is not a Font, null included, renders as a blank cell.
	    super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
	}
	return this;
    }


}
