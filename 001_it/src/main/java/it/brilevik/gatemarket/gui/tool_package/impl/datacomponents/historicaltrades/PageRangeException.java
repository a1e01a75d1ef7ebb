package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

/**
 * A page outside the pages of the historical trades' query.
 */
class PageRangeException extends Exception {

	PageRangeException(String message) {
		super(message);
	}
}
