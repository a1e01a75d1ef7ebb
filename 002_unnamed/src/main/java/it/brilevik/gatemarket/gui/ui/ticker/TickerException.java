package it.brilevik.gatemarket.gui.ui.ticker;

/**
 * Thrown by MultipleRowsTicker when a row index or the ticker of a row is not valid.
 */
public class TickerException extends Exception {

	private static final long serialVersionUID = 1L;

	public TickerException(String message) {
		super(message);
	}
}
