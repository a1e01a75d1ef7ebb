/*
 * Value object pairing a row index with a height for that row, both fixed at construction.
 */
package unnamed;

public class RowHeightEvent {

    private int row;
    private int rowHeight;

    public RowHeightEvent(int row, int rowHeight) {
        this.row = row;
        this.rowHeight = rowHeight;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getRow() {
        return row;
    }
    

}
