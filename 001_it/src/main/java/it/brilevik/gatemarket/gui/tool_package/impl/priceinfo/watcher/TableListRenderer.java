package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Draws the entries of a SelectableListPanel with the font and colours of the given table, so
 * they look like that table's rows.
 */
class TableListRenderer extends DefaultListCellRenderer {

    private final GTable table;

    TableListRenderer(GTable table) {
        this.table = table;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setFont(table.getFont());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
