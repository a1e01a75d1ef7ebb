/*
 * Sorts table rows by one column, reading each value through the keyed model with the RowEntry's
 * rowKey and passing ties to the next comparator in the chain.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowEntry;

class RowKeyComparator extends BaseComparator
{
    private String columnName;

    public RowKeyComparator(KeyedTableModel tm, BaseComparator nextComparator, String columnName, byte status)
    {
        super(tm, nextComparator);
        this.columnName = columnName;
    }
    
    protected int compareRows(Object first, Object second) 
    {
        // Both arguments must be RowEntry objects, otherwise the cast throws ClassCastException.
        Object r1 = getTableModel().getValueAt(((RowEntry) first).rowKey, columnName);
        Object r2 = getTableModel().getValueAt(((RowEntry) second).rowKey, columnName);
        
        int result = 0;
        // Values are compared only when both are Comparable; a null or non-Comparable value leaves
        // result at 0, so the chained comparator decides.
        if (r1 instanceof Comparable && r2 instanceof Comparable)
            result = ((Comparable)r1).compareTo(r2);
        
        // on ties fall back to the chained comparator
        return result == 0 ? comparator.compare(first, second) : result;
    }
}
