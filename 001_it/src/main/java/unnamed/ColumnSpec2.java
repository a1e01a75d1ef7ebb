/*
 * An immutable holder for a column index, a row index, a width and a weight, each set once by the
 * constructor.
 */
package unnamed;

class ColumnSpec2 {
    final int column;
    final int row;
    final float width;
    final float weight;

    public ColumnSpec2(int column, int row, float width, float weight) {
        this.column = column;
        this.row = row;
        this.width = width;
        this.weight = weight;
    }
}
