package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Hands the printer's Graphics to the TablePrinter, which measures its fonts on it; no page is
 * ever output.
 */
class PrintPageAdapter implements Printable {
	private final TablePrinter printer;

	public PrintPageAdapter(TablePrinter printer) {
		this.printer = printer;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		printer.graphics = graphics;
		return NO_SUCH_PAGE;
	}
}
