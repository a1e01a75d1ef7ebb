/*
 * Cell renderer for the server status table that puts a status icon in each server name cell and
 * leaves the other columns to the base renderer.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Component;

import javax.swing.Icon;

class ServerStatusRenderer extends ColorCellRendererBase {

    final ServerStatusMenu owner;

    ServerStatusRenderer(ServerStatusMenu owner) {
        this.owner = owner;
    }

    @Override
    public Icon provideIcon(Object value, boolean selected, boolean focused, int rowNum, int ordinalColumnNum, GTable table, TableRenderContext cellStyle, RowController3 rowData, Object rowValue, String columnName, Component rendererComponent) {
        // These literals must match ServerStatusMenu's SERVER and STATUS keys; the icon comes from
        // the row's hidden status, looked up with rowValue as the model key.
        if (columnName.equals("Server")) {
            return ServerStatusMenu.getStatusIcon((Integer) ((KeyedTableModel) table.getModel()).getValueAt(rowValue, "HiddenStatus"));
        }
        return super.provideIcon(value, selected, focused, rowNum, ordinalColumnNum, table, cellStyle, rowData, rowValue, columnName, rendererComponent);
    }

}
