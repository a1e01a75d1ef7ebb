package it.brilevik.gatemarket.gui.ui.table;

/**
 * The owner of a list's sort icon renderer ({@link IconListCellRenderer}).
 */
public interface PositionData {
}
