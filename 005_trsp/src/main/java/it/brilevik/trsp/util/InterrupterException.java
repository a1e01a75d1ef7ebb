package it.brilevik.trsp.util;

/**
 * <code>InterrupterException</code> is a checked exception carrying a message.
 */
public class InterrupterException extends Exception {

	/**
	 * The message is passed unchanged to Exception.
	 */
	public InterrupterException(String string) {
		super(string);
	}

}
