/*
 * Printable with an extra finishPrinting hook for the end of printing.
 */
package unnamed;

import java.awt.print.Printable;

public interface PrintableDocument extends Printable {

	public void finishPrinting();
}
