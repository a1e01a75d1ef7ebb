package unnamed;

import javax.swing.JTable;

/**
 * Receives one call for each destination cell when a source value is copied over a selection.
 */
public interface CellEventListener {
	/**
	 * onCellEvent is triggered by a selected cell when another selection occurs.
	 *
	 * @param jt The table
	 * @param selectedCell Value of the cell triggering the event
	 * @param destinationRow Current cell row
	 * @param destinationCol Current cell column
	 * @param controlDown The status of the control key
	 */
	void onCellEvent(JTable jt, Object selectedCell, int destinationRow, int destinationCol, boolean controlDown);
}
