package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

/**
 * The rows of a trading window, which closes when its window is closed.
 */
interface RowDataModel {

	void closeWindow();
}
