package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.ui.table.CellStyle;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowData;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Draws the status icon in the Server column, using the row's hidden status code.
 */
class ServerStatusRenderer extends ColorCellRendererBase {

    final ServerStatusMenu owner;

    ServerStatusRenderer(ServerStatusMenu owner) {
        this.owner = owner;
    }

    @Override
    public Icon getCellIcon(Object value, boolean selected, boolean focused, int rowNum, int ordinalColumnNum, FilterableTable table, CellStyle cellStyle, RowData rowData, Object rowValue, String columnName, Component rendererComponent) {
        // The string literals must match ServerStatusMenu.SERVER and STATUS. Other columns use the
        // base renderer.
        if (columnName.equals("Server")) {
            return ServerStatusMenu.getStatusIcon((Integer) ((KeyedTableModel) table.getModel()).getCellValue(rowValue, "HiddenStatus"));
        }
        return super.getCellIcon(value, selected, focused, rowNum, ordinalColumnNum, table, cellStyle, rowData, rowValue, columnName, rendererComponent);
    }

}
