package it.brilevik.gatemarket.clearing.tools.massiveupload.parser.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Turns an Excel workbook, or every workbook of a folder, into CSV: one file per workbook in the
 * destination folder, named as the workbook with each "xls" of its name turned to "csv" (as
 * XlsMassUploadValidator reads it), holding the rows of its sheets in order with each cell as the
 * workbook shows it.
 */
public class ToCSV {

	public void convertExcelToCSV(String strSource, String strDestination, String separator) throws IOException {
		File source = new File(strSource);
		File destination = new File(strDestination);
		if (!source.exists()) {
			throw new FileNotFoundException("Not found: " + strSource);
		}
		if (!destination.isDirectory()) {
			throw new FileNotFoundException("Not a folder: " + strDestination);
		}
		File[] files = source.isDirectory() ? source.listFiles(new ExcelFileFilter(this)) : new File[] {source};
		for (File file : files) {
			File csv = new File(destination, file.getName().replace("xls", "csv"));
			try (Workbook workbook = WorkbookFactory.create(file, null, true);
					PrintWriter out = new PrintWriter(csv, StandardCharsets.UTF_8.name())) {
				DataFormatter formatter = new DataFormatter();
				FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
				for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
					Sheet sheet = workbook.getSheetAt(s);
					for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
						Row row = sheet.getRow(r);
						if (row == null) {
							continue;
						}
						StringBuilder line = new StringBuilder();
						for (int c = 0; c < row.getLastCellNum(); c++) {
							if (c > 0) {
								line.append(separator);
							}
							Cell cell = row.getCell(c);
							line.append(escape(cell == null ? "" : formatter.formatCellValue(cell, evaluator), separator));
						}
						out.println(line);
					}
				}
			}
		}
	}

	/** Quotes a field holding the separator, a quote or a line break, doubling its quotes. */
	private static String escape(String field, String separator) {
		if (field.contains(separator) || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
			return "\"" + field.replace("\"", "\"\"") + "\"";
		}
		return field;
	}
}
