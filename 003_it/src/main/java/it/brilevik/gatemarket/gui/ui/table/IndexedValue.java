/*
 * Mutable pair of an int index and an arbitrary value, which start at 0 and null until the setters
 * are called.
 */
package it.brilevik.gatemarket.gui.ui.table;

public class IndexedValue {
    private int index;
    private Object value;

    public IndexedValue() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
