/*
 * File chooser opened at a given directory that shows only folders and .csv files, and reports a
 * comma separator and a double-quote character.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import javax.swing.JFileChooser;

public class CsvFileChooser extends JFileChooser {
	public static final String csv = "csv";

	public CsvFileChooser(String dir) {
		super(dir);
		setFileFilter(new CsvFileFilter(this));
	}

	public String getSeparator() {
		return ",";
	}

	public String getQuoteChar() {
		return "\"";
	}
}
