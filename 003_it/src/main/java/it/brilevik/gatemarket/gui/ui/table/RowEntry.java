package it.brilevik.gatemarket.gui.ui.table;

/**
 * Row key paired with its current index in the view list. sort rewrites position.
 */
public class RowEntry {
    public int position;
    public Object value;

    public RowEntry(int position, Object value) {
        this.position = position;
        this.value = value;
    }
}
