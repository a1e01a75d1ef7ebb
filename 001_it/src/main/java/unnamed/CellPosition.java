package unnamed;

/**
 * The position of a cell is defined by the row and column index.
 */
public class CellPosition implements Comparable {
	/**
	 * Constructor.
	 * @param aRow the index of the row.
	 * @param aCol the index of the column.
	 */
	public CellPosition(int aRow, int aCol) {
		row = aRow;
		col = aCol;
	}
	
	/**
	 * Retrieve the row index.
	 */
	public int getRow() {
		return row;
	}
	
	/**
	 * Retrieve the column index.
	 */
	public int getCol() {
		return col;
	}
	
	/**
	 * Set the row index.
	 */
	public void setRow(int aRow) {
		row = aRow;
	}
	
	/**
	 * Set the column index.
	 */
	public void setCol(int aCol) {
		col = aCol;
	}

	/**
	 * Displace the row index.
	 */
	public void moveRow(int anOffset) {
		// There is no bounds check, so offsets can make an index negative. Positions are mutable:
		// moving one held in a sorted collection breaks that collection's order.
		row += anOffset;
	}

	/**
	 * Displace the column index.
	 */
	public void moveCol(int anOffset) {
		col += anOffset;
	}
	
	/**
	 * Compare this position with other one. They are first compared by row index.
	 * If they have the same row index is compared the column index.
	 * @param o the position compared to this one.
	 * @return
	 * - 1 if this position is after the other one
	 * - 0 if the two positions are equals
	 * - -1 if this position is before the other one.
	 * - 2 if other is not a position
	 */
	public int compareTo(Object o) {
		// 2 marks an argument that is not a CellPosition, including null. Order is row-major:
		// (1,5) comes before (2,0), and (2,0) before (2,3).
		int retValue = 2;
		if (o instanceof CellPosition) {
			CellPosition other = (CellPosition)o;
			
			if (row > other.row)
				retValue = 1;
			else if (row < other.row)
				retValue = -1;
			else {
				if (col > other.col)
					retValue = 1;
				else if (col < other.col)
					retValue = -1;
				else
					retValue = 0;
			}
		}
		return retValue;
	}
	
	/**
	 * Compare two positions to check whether they identify the same cell.
	 * @param o the other position.
	 * @return true if the two positions identify the same cell, or false otherwise.
	 */
	public boolean equals(Object o) {
		if (o instanceof CellPosition) {
			CellPosition other = (CellPosition)o;
			return (row == other.row) && (col == other.col);
		}
		else
			return false;
	}
	
	/**
	 * Hash code consistent with equals.
	 */
	public int hashCode() {
		return 31 * row + col;
	}
	
	/**
	 * A way to dump a position.
	 */
	public String toString() {
		return Expression.columnName(col) + Expression.rowName(row);
	}
	
	/**
	 * The row index.
	 */
	private int row;
	
	/**
	 * The column index.
	 */
	private int col;
}
