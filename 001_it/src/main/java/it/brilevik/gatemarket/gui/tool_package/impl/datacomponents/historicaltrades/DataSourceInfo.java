package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

/**
 * A criterion of the historical trades' query that is missing or wrong; its message tells the user which.
 */
class DataSourceInfo extends Exception {

	DataSourceInfo(String message) {
		super(message);
	}
}
