package unnamed;

/**
 * Told by an AddRemoveCellEditor when its buttons are pressed: "+" asks for a new row, "-" for the
 * removal of the row being edited (a view index).
 */
public interface AddRemoveEditorListener
{
	void reset();

	void removeRow(int row);
}
