/*
 * Limits a file chooser to report files and folders.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ReportFileFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		if (file == null) {
			return false;
		}
		// Folders are always accepted so the user can browse into them.
		if (file.isDirectory()) {
			return true;
		}
		String extension = RemitTransactionReportingTool.getExtension(file);
		// A file without an extension is rejected. Otherwise it must equal one of the three report
		// extension constants.
		if (extension != null) {
			return extension.equals(RemitTransactionReportingTool.txt)
					|| extension.equals(RemitTransactionReportingTool.csvExtension)
					|| extension.equals(RemitTransactionReportingTool.xmlExtension);
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "Report format (csv,txt,xml)";
	}
}
