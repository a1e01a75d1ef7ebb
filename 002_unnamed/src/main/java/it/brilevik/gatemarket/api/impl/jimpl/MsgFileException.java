package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * This exceptions occurs when a problem occurs with a messages log file.
 * 
 * 
 */
public class MsgFileException extends Exception {
	/**
	 * Creates a new instance of MsgFileException with defined message message.
	 * 
	 * @param message
	 *            is the exception message.
	 */
	public MsgFileException(String message) {
		super(message);
	}
}
