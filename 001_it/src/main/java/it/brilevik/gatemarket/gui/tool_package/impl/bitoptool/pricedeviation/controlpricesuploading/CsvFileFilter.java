package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvFileFilter extends FileFilter {
	final CsvFileChooser chooser;

	CsvFileFilter(CsvFileChooser paramCsvFileChooser) {
		chooser =  paramCsvFileChooser;
	}

	@Override
	public boolean accept(File paramFile) {
		// Directories are always accepted so the user can browse into them.
		if (paramFile.isDirectory()) {
			return true;
		}
		String str = getExtension(paramFile);

		return (str != null) && (str.equals("csv"));
	}

	@Override
	public String getDescription()
	{
		return "Comma Separated Values";
	}

	public String getExtension(File paramFile)
	{
		String str = null;
		String s = paramFile.getName();
		int i = s.lastIndexOf('.');

		// No extension for names with no dot, a leading dot only, or a trailing dot; "a.CSV" gives
		// "csv".
		if ((i > 0) && (i < s.length() - 1)) {
			str = s.substring(i + 1).toLowerCase();
		}
		return str;
	}

}
