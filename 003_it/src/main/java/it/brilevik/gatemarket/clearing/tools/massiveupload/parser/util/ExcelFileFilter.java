/*
 * Accepts file names ending in .xls or .xlsx, ignoring the directory; the match is case-sensitive,
 * so "data.XLSX" is rejected.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.parser.util;

import java.io.File;
import java.io.FilenameFilter;

class ExcelFileFilter implements FilenameFilter {

	final ToCSV toCsv;

	ExcelFileFilter(ToCSV toCsv) {
		super();
		this.toCsv = toCsv;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".xls") || name.endsWith(".xlsx");
	}

}
