package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a file of trade reports into its sheets: sheet name to rows, each row a map of the
 * heading (the first line) to the cell's text. An Excel file gives one entry a sheet; a text file
 * one entry named after the file, its fields split at the field separator, a field enclosed in the
 * text qualifier (if any) taken whole. outDefs gives the formats of the date and time columns by
 * heading: an Excel date cell of such a column is written in its format.
 */
class OTCFileExtractor {

	static Map extract(File file, String fieldSeparator, String textQualifier, Map outDefs)
			throws IOException, FileLoadException {
		Map sheets = new LinkedHashMap();
		String name = file.getName().toLowerCase();
		if (name.endsWith("." + TradeFileChooser.XLS)) {
			InputStream in = new FileInputStream(file);
			try {
				Workbook book = WorkbookFactory.create(in);
				DataFormatter formatter = new DataFormatter();
				for (int s = 0; s < book.getNumberOfSheets(); s++) {
					Sheet sheet = book.getSheetAt(s);
					List lines = new ArrayList();
					for (Row row : sheet) {
						List cells = new ArrayList();
						for (int c = 0; c < row.getLastCellNum(); c++) {
							Cell cell = row.getCell(c);
							Object format = lines.isEmpty() || outDefs == null || c >= ((List) lines.get(0)).size() ? null
									: outDefs.get(((List) lines.get(0)).get(c));
							if (cell == null)
								cells.add("");
							else if (format instanceof DateFormat && cell.getCellType() == CellType.NUMERIC
									&& DateUtil.isCellDateFormatted(cell))
								cells.add(((DateFormat) format).format(cell.getDateCellValue()));
							else
								cells.add(formatter.formatCellValue(cell));
						}
						lines.add(cells);
					}
					sheets.put(sheet.getSheetName(), toRows(sheet.getSheetName(), lines));
				}
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new FileLoadException(e);
			} finally {
				in.close();
			}
		} else {
			List lines = new ArrayList();
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				for (String line; (line = reader.readLine()) != null;)
					if (line.trim().length() > 0)
						lines.add(split(line, fieldSeparator, textQualifier));
			} finally {
				reader.close();
			}
			sheets.put(file.getName(), toRows(file.getName(), lines));
		}
		return sheets;
	}

	private static List toRows(String sheet, List lines) throws FileLoadException {
		List rows = new ArrayList();
		if (lines.isEmpty())
			return rows;
		List headings = (List) lines.get(0);
		for (int i = 1; i < lines.size(); i++) {
			List cells = (List) lines.get(i);
			if (cells.size() > headings.size())
				throw new FileLoadException("Row " + (i + 1) + " of " + sheet + " has more fields than headings");
			Map row = new LinkedHashMap();
			for (int c = 0; c < headings.size(); c++)
				row.put(((String) headings.get(c)).trim(), c < cells.size() ? ((String) cells.get(c)).trim() : "");
			rows.add(row);
		}
		return rows;
	}

	private static List split(String line, String separator, String qualifier) {
		List fields = new ArrayList();
		boolean quoted = qualifier != null && qualifier.length() > 0;
		StringBuilder field = new StringBuilder();
		boolean inText = false;
		for (int i = 0; i < line.length(); i++) {
			if (quoted && line.startsWith(qualifier, i)) {
				inText = !inText;
				i += qualifier.length() - 1;
			} else if (!inText && line.startsWith(separator, i)) {
				fields.add(field.toString());
				field.setLength(0);
				i += separator.length() - 1;
			} else {
				field.append(line.charAt(i));
			}
		}
		fields.add(field.toString());
		return fields;
	}
}
