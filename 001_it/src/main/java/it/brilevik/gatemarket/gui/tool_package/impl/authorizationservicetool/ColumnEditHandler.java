package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.EventObject;

import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;

/**
 * A price variation row's type edited: the rows of the same market and order type (one "xxx" key)
 * share their price settings, so they take the new type too.
 */
class ColumnEditHandler implements CellChangeListener {

    final AuthorizationServiceTool tool;

    ColumnEditHandler(AuthorizationServiceTool tool) {
        this.tool = tool;
    }

    @Override
    public void onCellEvent(EditableColumnTable table, EventObject e, int row, int column) {
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int column) {
        if (!"VarType".equals(table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(column)))) {
            return;
        }
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        Object rowKey = table.getRowController().convertRowViewToRowKey(row);
        Object group = model.getValueAt(rowKey, "xxx");
        Object varType = model.getValueAt(rowKey, "VarType");
        for (int r = 0; r < model.getRowCount(); r++) {
            Object other = model.getRowKey(r);
            if (!other.equals(rowKey) && group != null && group.equals(model.getValueAt(other, "xxx"))) {
                try {
                    model.setValueAt(varType, other, "VarType");
                } catch (TableException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCellIndexChange(EditableColumnTable table, int row, int column) {
    }
}
