package it.brilevik.gatemarket.gui.ui.table;

/**
 * Memorizza un indice e il valore ad esso associato.
 */
public class CellValue {
    /**
     * Plain holder pairing an index with its value; value may be null.
     */
    private int index;
    private Object value;
    
    /** Get the value of index.
     *
     * @return Value of index.
     */
    public int getIndex() {
        return index;
    }
    
    /** Set the value of index.
     *
     * @param v  Value to assign to index.
     */
    public void setIndex(int  v) {
        this.index = v;
    }
    
    /** Get the value of value.
     *
     * @return Value of value.
     */
    public Object getValue() {
        return value;
    }
    
    /** Set the value of value.
     *
     * @param v  Value to assign to value.
     */
    public void setValue(Object  v) {
        this.value = v;
    }
    
}
