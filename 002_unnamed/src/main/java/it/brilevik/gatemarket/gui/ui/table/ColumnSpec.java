/*
 * Value holder for a column's identifier, title and width, with width 0 unless given.
 */
package it.brilevik.gatemarket.gui.ui.table;

/**
 * Object to keep column identifier, title and width
 */
public class ColumnSpec implements Cloneable {
    private String identifier;
    private String title;
    private int width = 0;
    
    public ColumnSpec() {}
    
    public ColumnSpec(String identifier, String title, int width) {
        this.identifier = identifier;
        this.title = title;
        this.width = width;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String value) {
        this.title = value;
    }
    
    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String value) {
        identifier = value;
    }
    
    public int getWidth() {
        return width;
    }
    
    public void setWidth(int w) {
        this.width = w;
    }
    
    /**
     * Builds a new instance from the three fields; the strings themselves are shared, and String
     * is immutable.
     */
    public ColumnSpec copy() {
        return new ColumnSpec(identifier, title, width);
    }
    
    /**
     * Delegates to copy, so Object.clone is never called and no CloneNotSupportedException can
     * arise.
     */
    @Override
    public Object clone() {
        return copy();
    }
}
