/*
 * Receives change notices for a flashing cell and a notice when its flashing task is cancelled.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface CellFlashListener {

	public void onTaskCancelled(Object rowKey, Object colKey, FlashingTask task);

	public void fireTableCellChanged(Object rowKey, String columnName);

}
