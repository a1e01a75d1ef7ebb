package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Keeps a RowBar's rows in step with the rows inserted into or deleted from the watched table. */
class DataSourceSelectionListener implements TableModelListener {

    final RowBar rowBar;
    final JTable table;

    DataSourceSelectionListener(RowBar rowBar, JTable table) {
        this.rowBar = rowBar;
        this.table = table;
    }

    public void tableChanged(TableModelEvent e) {
        if (e.getType() == TableModelEvent.INSERT) {
            for (int row = e.getFirstRow(); row <= e.getLastRow(); row++) {
                rowBar.insertRow2(row, table);
                rowBar.setRowHeight(row, table.getRowHeight(row));
            }
        }
        else if (e.getType() == TableModelEvent.DELETE) {
            for (int row = e.getLastRow(); row >= e.getFirstRow(); row--) {
                rowBar.removeRow(row);
            }
        }
        else if (e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getLastRow() == Integer.MAX_VALUE) {
            // the whole data changed: match the row count
            while (rowBar.getRowCount() > table.getRowCount()) {
                rowBar.removeRow(rowBar.getRowCount() - 1);
            }
            while (rowBar.getRowCount() < table.getRowCount()) {
                rowBar.insertRow2(rowBar.getRowCount(), table);
            }
        }
    }
}
