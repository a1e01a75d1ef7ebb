/*
 * Renders Font entries in a list as the font's name, drawn in that same font, so each row previews
 * itself. Any value that is not a Font shows as an empty row.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Font;

import javax.swing.DefaultListCellRenderer;

class FontNameRenderer extends DefaultListCellRenderer {
    String[] fontNames;
    final FontTabs ft;

    public FontNameRenderer(FontTabs ft, String[] fontNames) {
        this.ft = ft;
        this.fontNames = fontNames;
    }

    @SuppressWarnings("synthetic-access")
    public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        if (value instanceof Font) {
            super.getListCellRendererComponent(list, ((Font) value).getName(), index, isSelected, cellHasFocus);
            // setFont comes after the superclass call, which applies the list's font, so the row's
            // own font wins.
            this.setFont(((Font) value));
        } else {
            super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
        }

        return this;
    }
}
