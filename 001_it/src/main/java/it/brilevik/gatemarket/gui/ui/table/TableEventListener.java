/*
 * Receives table events: a sort by column internal name, row events with row counts, and repaints
 * of a row range.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface TableEventListener {

    public abstract void rowSorted(String columnInternalName);

    public abstract void rowEvent(Object column, int rows, int addedRows, boolean typeEvent);

    public abstract void repaintEvent(int fromRow, int toRow, int column);
}
