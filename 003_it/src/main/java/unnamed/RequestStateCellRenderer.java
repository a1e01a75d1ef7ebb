/*
 * Colours table cells by their row's RequestState: P gives pale green, R gives coral, and any
 * other state, including null, falls back to the standard background. The state comes from the row
 * object, not from the cell, so every cell in a row gets the same colour, and selection and focus
 * do not change it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;

public class RequestStateCellRenderer extends it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer {

    @Override
    protected Color getBackground(Object cellValue, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex, GTable table, TableRenderContext cellStyle, RowController3 rowData, Object rowObject, String columnName, Component cellRendererComponent) {
        KeyedTableModel model = (KeyedTableModel)table.getModel();
        // The value is read by column key, so it works wherever the RequestState column sits and
        // even when that column is hidden from the cell being drawn.
        Object requestState = model.getValueAt(rowObject, "RequestState");

        if("P".equals(requestState)) {
            return it.brilevik.gatemarket.clearing.ClearingConstants.COLOR_PALE_GREEN;
        }
        else if("R".equals(requestState)) {
            return it.brilevik.gatemarket.clearing.ClearingConstants.COLOR_CORAL;
        }

        return super.getBackground(cellValue, isSelected, hasFocus, rowIndex, columnIndex, table, cellStyle, rowData, rowObject, columnName, cellRendererComponent);
    }
}
