package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;

import unnamed.AuthNode;
import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;
import unnamed.UiUtils;

/**
 * The market picked for a new row (when several were offered): the row takes the market's keys and
 * price settings, and its limit cells become editable for that market.
 */
class MarketCellListener implements CellChangeListener {

    final AuthorizationServiceToolFrame frame;
    final String rowKey;
    final String column;
    final AuthNode node;
    final int tableId;

    MarketCellListener(AuthorizationServiceToolFrame frame, String rowKey, String column, AuthNode node, int tableId) {
        this.frame = frame;
        this.rowKey = rowKey;
        this.column = column;
        this.node = node;
        this.tableId = tableId;
    }

    @Override
    public void onCellEvent(EditableColumnTable table, EventObject e, int row, int col) {
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int col) {
        if (!rowKey.equals(table.getRowController().convertRowViewToRowKey(row))) {
            return;
        }
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        Map values = new HashMap();
        if (frame.prepareRowValues(model, rowKey, column, table, values, node)) {
            try {
                model.update(rowKey, values);
            } catch (TableException ex) {
                ex.printStackTrace();
            }
            table.setColumnEditor(rowKey, column, false, null);
            table.removeEditorListener(this);
            frame.listener.applyColumnVisibility(rowKey, String.valueOf(UiUtils.unwrap(model.getValueAt(rowKey, column))),
                    table, tableId);
        }
    }

    @Override
    public void onCellIndexChange(EditableColumnTable table, int row, int col) {
    }
}
