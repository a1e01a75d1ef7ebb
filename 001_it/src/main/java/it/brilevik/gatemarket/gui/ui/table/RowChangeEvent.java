package it.brilevik.gatemarket.gui.ui.table;

/**
 * A change of a table's rows, as its row change listeners are told of it.
 */
public class RowChangeEvent {
}
