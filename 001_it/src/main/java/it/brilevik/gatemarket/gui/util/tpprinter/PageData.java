package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.Font;
import java.util.Vector;

/**
 * The collected content of one print job: column names, rows (String[] each), column widths
 * and which columns are right aligned. The screen widths are scaled to the printer's scale plus
 * its cell padding.
 */
class PageData {
	public Font font;
	public String[] columnNames;
	public Vector rows;
	public int[] cellWidths;
	public int columnCount;
	public boolean[] rightAligned;

	public PageData(TablePrinter printer, Font font, String[] columnNames, Vector rows, int[] cellWidths, boolean[] rightAligned) {
		this.font = font;
		this.columnNames = columnNames;
		this.rows = rows;
		this.columnCount = columnNames.length;
		this.rightAligned = rightAligned;
		this.cellWidths = new int[cellWidths.length];
		for (int i = 0; i < cellWidths.length; i++) {
			this.cellWidths[i] = (int) (cellWidths[i] * printer.scale) + printer.cellPadding;
		}
	}
}
