package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * Comparatore per i valori di tipo RowEntry.  Gli oggetti vengono ordinati in base alla
 * riga della tabella cui si riferiscono (indipendentemente dall'ordinamento della tabella).
 */

class RowIndexComparator implements Comparator  {
    private KeyedTableModel tm;
    
    /** Creates a new instance of RowIndexComparator */
    public RowIndexComparator(KeyedTableModel tm) {
            this.tm = tm;
    }
    
    /**
     * Orders by row number descending, so later rows come first regardless of the table's current
     * sort.
     */
    public int compare(Object obj1, Object obj2) {
         RowEntry rowEntry1 = (RowEntry)obj1;
         RowEntry rowEntry2 = (RowEntry)obj2;
         int value1 = tm.getRowByKey(rowEntry1.rowKey);
         int value2 = tm.getRowByKey(rowEntry2.rowKey);
         if (value1 < value2) {
             return 1;
         }
         else if (value1 == value2) {
             return 0;
         }
        else {
            return -1;
        }
    }
    
}
