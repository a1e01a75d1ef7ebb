package unnamed;

import java.awt.print.Printable;

/**
 * A Printable that must be told to build its content before it is printed.
 */
public interface PrintableDocument extends Printable {
	/**
	 * Tells the receiver to prepare a document for print.
	 */
	public abstract void prepareDocument();
}
