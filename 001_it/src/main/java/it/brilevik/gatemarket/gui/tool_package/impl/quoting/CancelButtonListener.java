package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import unnamed.BooleanIndexListener;

/**
 * The row selection of an Excel range table: the table itself keeps which ranges are marked, and
 * the listener window reads them when the user applies or cancels; a toggle needs nothing more.
 */
class CancelButtonListener implements BooleanIndexListener {

	@Override
	public void onIndexToggled(int index, boolean value) {
	}
}
