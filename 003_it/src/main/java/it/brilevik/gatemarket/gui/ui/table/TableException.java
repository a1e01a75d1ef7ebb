/*
 * Checked exception for table errors; each constructor passes its message and cause on to
 * Exception.
 */
package it.brilevik.gatemarket.gui.ui.table;

public class TableException extends Exception {
	public TableException() {
		super();
	}

	public TableException(Throwable cause) {
		super(cause);
	}

	public TableException(String message) {
		super(message);
	}

	public TableException(String message, Throwable cause) {
		super(message, cause);
	}

}
