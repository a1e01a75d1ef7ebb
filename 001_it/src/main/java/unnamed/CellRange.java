package unnamed;

/**
 * A block of sheet cells from a first to a last row and column (a single cell when they are the same).
 */
public class CellRange {

    private final int row, column, lastRow, lastColumn;

    public CellRange(int row, int column, int lastRow, int lastColumn) {
        this.row = row;
        this.column = column;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * The top-left and bottom-right cells of the range, whichever corners the formula named first; the cell that
     * asks (its column and row) doesn't move a range, whose references are the sheet's own.
     */
    public CellRange[] getBounds(int col, int row) {
        int r0 = Math.min(this.row, lastRow), r1 = Math.max(this.row, lastRow);
        int c0 = Math.min(column, lastColumn), c1 = Math.max(column, lastColumn);
        return new CellRange[] {new CellRange(r0, c0, r0, c0), new CellRange(r1, c1, r1, c1)};
    }
}
