/*
 * Callbacks that take a PointCellHandler and ask to edit one table cell.
 */
package unnamed;

import java.util.EventObject;

public interface CellEditHandler {
	void iniPointCellHandler(PointCellHandler pointCellHandler);
	boolean superEditCellAt(int index, int columnIndex, EventObject anEvent);
}
