package it.brilevik.gatemarket.gui.ui.table;

/**
 * Lowest and highest row index found for a group of keys, both inclusive.
 */
class RowRange {
    public int min;
    public int max;

    public RowRange() {
    }
}
