/*
 * A RowEntry with a tracing flag that starts true; position and key go to RowEntry.
 */
package it.brilevik.gatemarket.gui.ui.table;

class TracingRow extends RowEntry {

    boolean tracing = true;

    public TracingRow(int position, Object rowKey) {
        super(position, rowKey);
    }
}
