package it.brilevik.gatemarket.gui.util.tpprinter;

import javax.swing.JTable;

/**
 * A print job of one table under a title: print prints it, preview shows its pages; both through
 * a TablePrinter of the job's title and print level.
 */
public class TablePrintJob {

	private final TablePrinter printer;

	public TablePrintJob(String title, int printLevel) {
		printer = new TablePrinter(title, printLevel);
	}

	public TablePrintJob(String title) {
		printer = new TablePrinter(title);
	}

	public void setCopyright(String copyright) {
		printer.setCopyright(copyright);
	}

	public boolean isWriteAllowed() {
		return printer.isWriteAllowed();
	}

	public boolean isPrintAllowed() {
		return printer.isPrintAllowed();
	}

	public void print(JTable table) {
		printer.printTable(table);
	}

	public void preview(JTable table) {
		printer.previewTable(table);
	}
}
