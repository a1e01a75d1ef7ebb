package unnamed;

/**
 * A table that shows one cell's value.
 */
public interface CellPanel {

	/** Shows the value; null clears the cell. */
	void setValue(CellValue value);
}
