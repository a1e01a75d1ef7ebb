package it.brilevik.gatemarket.gui.ui.table;

/**
 * Contains min index and max index of a range.
 */
public class RemovedRowsRange {
    /**
     * Both bounds are indexes; nothing here enforces min not above max.
     */
    public int min;
    public int max;
}
