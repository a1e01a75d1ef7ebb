/*
 * Renders Font entries in a list by their style name, drawn in that font so the row previews the
 * style. The name is looked up in the supplied array by the font's style value, and non-Font
 * values render empty.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Font;

import javax.swing.DefaultListCellRenderer;

class FontStyleRenderer extends DefaultListCellRenderer {
    String[] fontStyleNames;
    final FontTabs ft;

    public FontStyleRenderer(FontTabs ft, String[] fontStyleNames) {
        this.ft = ft;
        this.fontStyleNames = fontStyleNames;
    }

    @SuppressWarnings("synthetic-access")
    public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        if (value instanceof Font) {
            // Style is a bit mask (PLAIN 0, BOLD 1, ITALIC 2, so BOLD|ITALIC is 3), so the names
            // array needs at least four entries in that order; a bold italic font reads index 3.
            super.getListCellRendererComponent(list, fontStyleNames[((Font) value).getStyle()], index, isSelected, cellHasFocus);
            this.setFont(((Font) value));
        } else {
            super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
        }

        return this;
    }
}
