package it.brilevik.trsp.common;

/**
 * the exception is thrown when frames are found out of their destination chain sequences... which is obviously not plausible
 * @see it.brilevik.trsp.pack.Packable
 * @see it.brilevik.trsp.com.Chain
 */
public class CorruptedSequenceException extends Exception {
	/**
	 * literal construction
	 * @param msg message to carry
	 */
	public CorruptedSequenceException(String msg) {
		// Carries only a message, with no cause attached.
		super(msg);
	}
}
