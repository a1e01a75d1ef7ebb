package it.brilevik.gatemarket.gui.ui.table;

/**
 * Resolves a row key to a row position.
 */
public interface RowLocator {
    public int locate(Object rowKey);
}
