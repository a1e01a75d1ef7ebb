package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

/**
 * Thrown when a filter selection is incomplete; the message names the missing field and is shown
 * to the user as it is.
 */
public class FilterException extends Exception {

	public FilterException(String message) {
		super(message);
	}
}
