package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keyed table model that trims rows once the row count exceeds a fixed limit.
 */
public class LimitedTableModel extends KeyedTableModel {

    private int limit;

    public LimitedTableModel(String keyName, int limit) {
        super(keyName);
        this.limit = limit;
    }

    public Object addRow(Map rowData) throws TableException {

        Object rowKey = super.addRow(rowData);

        int nRows = this.getRowCount();

        // Trimming runs only after the add, so the count briefly reaches limit + 1 before the trim
        // task runs synchronously.
        if (nRows > this.limit) {
            this.remove();
        }

        return rowKey;
    }

    private void remove() {
        RowTrimTask task = new RowTrimTask(this);
        task.run();
    }

    @Override
    public List removeRow(int i, int j) {
        return super.removeRow(i, j);
    }

    @Override
    public Map removeRow(Object rowKey) {
        return super.removeRow(rowKey);
    }

    @Override
    public synchronized void removeRows(Set set) {


        // Build a list of the indices of rows to remove.
        // Sort it, then delete the rows in descending-index sequence.
        // This is because removing one row causes the indices of subsequent rows
        // to be updated, so must delete the last one first.
        // Otherwise, might try to delete the row that was originally at the
        // position at the start of set.length, but now contains a different row.

        List ints = new ArrayList();

        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            // Every key in the set must be present in the model, or its looked-up index is not a
            // valid row.
            int rowIndex = getRowByKey(key);
            ints.add(Integer.valueOf(rowIndex));
        }

        Collections.sort(ints);
        int nRows = ints.size();

        for (int i = nRows - 1; i >= 0; i--) {

            int rowIndex = ((Integer) ints.get(i)).intValue();
            Object keyValue = this.rows.get(rowIndex);
            this.keyToData.remove(keyValue);
            this.rows.remove(rowIndex);
            this.keyToRownum.remove(keyValue);

        }

        // Structures are updated once for the whole batch and a single data-changed event is
        // fired, rather than one per row.
        updateStructsAfterRemove(0, set.size());


        this.fireTableDataChanged();

    }

}
