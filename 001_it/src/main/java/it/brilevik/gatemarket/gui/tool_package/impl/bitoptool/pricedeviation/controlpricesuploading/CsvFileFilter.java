/*
 * Filter for CsvFileChooser that keeps directories, so the user can navigate, and files whose
 * lowercased extension is csv.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvFileFilter extends FileFilter {
	final CsvFileChooser chooser;

	CsvFileFilter(CsvFileChooser fileChooser) {
		chooser =  fileChooser;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String str = getExtension(file);

		return (str != null) && (str.equals("csv"));
	}

	@Override
	public String getDescription()
	{
		return "Comma Separated Values";
	}

	public String getExtension(File file)
	{
		String str = null;
		String s = file.getName();
		int i = s.lastIndexOf('.');

		// The dot must be neither first nor last: ".csv" and "data." give null, while "Data.CSV"
		// gives "csv".
		if ((i > 0) && (i < s.length() - 1)) {
			str = s.substring(i + 1).toLowerCase();
		}
		return str;
	}

}
