/*
 * Swing cell renderer that draws column 0 in bold and every other column in plain weight.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer che mette in grassetto la prima colonna.
 */
abstract class BoldFirstColumnRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base call runs first: it sets the text, colours and the table's font, and the weight
        // change below then overrides that font.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (column == 0) {
            setFont(getFont().deriveFont(Font.BOLD));
        } else {
            setFont(getFont().deriveFont(Font.PLAIN));
        }
        return this;
    }
} // BoldFirstColumnRenderer
