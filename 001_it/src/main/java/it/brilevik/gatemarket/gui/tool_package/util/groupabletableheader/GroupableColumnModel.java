/*
 * Extends the default Swing column model with a map from each column identifier to its current
 * view index, so getColumnIndex is one hash lookup. Every method that adds, inserts, removes or
 * moves a column also rewrites the map entries from the first affected position to the end, which
 * keeps the map in step with the tableColumns vector. Identifiers should be distinct, because
 * columns with equal identifiers share one map entry.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class GroupableColumnModel
        extends DefaultTableColumnModel {
    /**
     * Keys are column identifiers and values are Integer view positions.
     */
    private Map mapOfIndex;

    public GroupableColumnModel() {
        mapOfIndex =
                new HashMap();
    }

    @Override
    public void addColumn(TableColumn colm) {
        super.addColumn(colm);
        // The superclass has already appended the column, so its index is the last slot, size - 1.
        mapOfIndex.put(colm.getIdentifier(),tableColumns.size()-1);
    }

    public void insertColumn(TableColumn colm, int position) {
        if (colm != null) {
            // Insertion at position shifts every later column one place right, which is why
            // reindexFrom follows.
            tableColumns.insertElementAt(colm, position);
            mapOfIndex.put(colm.getIdentifier(),position);
            reindexFrom(position);
            colm.addPropertyChangeListener(this);
            // A value of -1 marks the cached total width as stale so it is summed again on the
            // next request.
            totalColumnWidth = -1;
            fireColumnAdded(new TableColumnModelEvent(this, position,
                    position));
        }
        else {
            throw new IllegalArgumentException("Object is null");
        }
    }

    public Object removeColumnAt(int col) {
        TableColumn colm = tableColumns.remove(col);
        if (colm != null) {
            colm.removePropertyChangeListener(this);
            // The removed column's selection slot is dropped so later selected indices shift down
            // with their columns.
            selectionModel.removeIndexInterval(col, col);
            totalColumnWidth = -1;
            Integer position = (Integer)mapOfIndex.remove(colm.getIdentifier());
            reindexFrom(position);
            fireColumnRemoved(new TableColumnModelEvent(this, col, 0));
        }
        return colm;
    }

    @Override
    public int getColumnIndex(Object key) {
        Integer value = (Integer)mapOfIndex.get(key);
        if (value != null) {
            return value.intValue();
        }
        return -1;
    }

    /**
     * Rewrites the map entry of every column from begin to the last column with its current vector
     * index.
     */
    private void reindexFrom(int begin) {
        for (int i = begin; i < tableColumns.size(); i++) {
            TableColumn tc = tableColumns.get(i);
            mapOfIndex.put(tc.getIdentifier(),i);
        }
    }

    @Override
    public void moveColumn(int column, int newIndex) {
        if (column >= 0 && column < getColumnCount() &&
            newIndex >= 0 && newIndex < getColumnCount()) {
            if (column == newIndex) {
                fireColumnMoved(new
                                TableColumnModelEvent(this, column, newIndex));
                return;
            }
            TableColumn tmpCol = tableColumns.elementAt(column);
            // Selection is saved as column objects, because the indices are about to change.
            int[] selected = getSelectedColumns();
            TableColumn[] selectedColumns = new
                    TableColumn[selected.length];
            for (int i = 0; i < selected.length; i++) {
                selectedColumns[i] = getColumn(selected[i]);
            }
            getSelectionModel().clearSelection();
            tableColumns.removeElementAt(column);
            tableColumns.insertElementAt(tmpCol, newIndex);
            // Only positions between the two indices move. Moving column 4 to 1 shifts the old
            // columns 1 to 3 to 2 to 4, so reindexing from 1 covers them all.
            reindexFrom(Math.min(column, newIndex));
            // selection handling
            for (int i = 0; i < selectedColumns.length; i++) {
                // Each saved column's new index comes from the freshly rebuilt map, so selection
                // follows the columns rather than the old positions.
                int modelIndex = getColumnIndex(selectedColumns[i].getIdentifier());
                selectionModel.addSelectionInterval(modelIndex, modelIndex);
            }
            fireColumnMoved(new TableColumnModelEvent(this, column,
                    newIndex));
        }
        else {
            throw new IllegalArgumentException(
                    "moveColumn() - Index out of range");
        }
    }

    @Override
    public void removeColumn(TableColumn column) {
        // A column that was not in the model has no map entry, and in that case nothing is
        // reindexed.
        super.removeColumn(column);
        Integer position = (Integer)mapOfIndex.remove(column.getIdentifier());
        if (position != null)
            reindexFrom(position);
    }
}
