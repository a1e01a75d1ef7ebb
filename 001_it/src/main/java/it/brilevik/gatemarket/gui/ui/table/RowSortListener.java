package it.brilevik.gatemarket.gui.ui.table;

/**
 * Gives the rows of a table their order number as they are added.
 */
public interface RowSortListener {

    /** The order number of the row with the given key. */
    int nextIndex(Object key);
}
