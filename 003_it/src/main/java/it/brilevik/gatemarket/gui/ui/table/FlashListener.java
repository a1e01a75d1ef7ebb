package it.brilevik.gatemarket.gui.ui.table;

/**
 * Callbacks from a flashing task back to the manager that owns it.
 */
public interface FlashListener {

	/**
	 * Notifies that a cell flashed.
	 *
	 * @param rowKey
	 * @param columnName
	 */
	public void fireFlash(Object rowKey, String columnName);

	/**
	 * Removes the flashing task of a cell when it is still the current one.
	 *
	 * @param flash
	 */
	public void cancelFlash(Object rowKey, Object colname, FlashingTask flash);
}
