/*
 * Holds an int value with a fixed index and a count; only the value and the count can change after
 * construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

public class IndexedValue {

    private int index;

    private int count;

    private int value;

    public IndexedValue(int index, int value, int count) {

        this.index = index;
        this.count = count;
        this.value = value;

    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {

        return value;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Prints only the value, e.g. "42", not the index or count.
        return String.valueOf(value);
    }


}
