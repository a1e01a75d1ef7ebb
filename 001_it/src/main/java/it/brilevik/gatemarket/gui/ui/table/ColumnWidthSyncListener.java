/*
 * Keeps a filter panel cell as wide as one table column. On every column margin change it reads
 * that column's current width and resizes both the cell view and its component to it, keeping the
 * view's height. All other column model events are ignored.
 */
package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class ColumnWidthSyncListener implements TableColumnModelListener {

    private final TableColumnModel columnModel;
    private final String columnName;
    final FilterPanel filterPanel;

    public ColumnWidthSyncListener(FilterPanel filterPanel, TableColumnModel columnModel, String columnName) {
        this.filterPanel = filterPanel;
        this.columnModel = columnModel;
        this.columnName = columnName;
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        return;
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        return;
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {

    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        // The column is found by identifier on each event, so it is still found after columns
        // move. TableColumnModel.getColumnIndex throws IllegalArgumentException when no column has
        // that identifier.
        int index = columnModel.getColumnIndex(columnName);
        TableColumn column = columnModel.getColumn(index);
        int width = column.getWidth();
        filterPanel.cell.getCellView().setSize(width, filterPanel.cell.getCellView().getHeight());
        // Takes the height from the cell view after it was resized, so the view and the component
        // end up the same size.
        filterPanel.cell.getComponent().setSize(width, filterPanel.cell.getCellView().getHeight());

    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        return;
    }
}
