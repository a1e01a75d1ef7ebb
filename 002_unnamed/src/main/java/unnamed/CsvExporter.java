/*
 * Writes a list of row maps to a comma-separated file: a header line of mapped column names, one
 * line per row in column order, then an end marker line. Excluded column names are loaded once in
 * the constructor; buildHeaderLine strips them from the caller's column list, and writeReport
 * reuses that same shortened list for the data rows.
 */
package unnamed;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;

public class CsvExporter {

	private static final String SEPARATOR = ",";
	private static final String QUOTE = String.valueOf('\"');
	private static final String END_MARKER = "#END_REPORT#";
	
	private String toolID;
	private List excludedFields;

	public CsvExporter(String toolID) {
		this.toolID = toolID;
		// The property is a semicolon-separated list, so "A;B" excludes the columns A and B.
		String excludeList = (String)ResourceLoader.getProperty(toolID, "CSV_EXPORT_EXCLUDE_FIELDS");
		String[] excludeArray = excludeList.split(";");
		excludedFields = new ArrayList(Arrays.asList(excludeArray));
	}
	
	private String buildHeaderLine(List headers) {

		StringBuilder line = new StringBuilder();
		
		//remove excluded columns
		for (Iterator iterator = excludedFields.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			// Removes from the caller's list itself, so writeReport, which iterates columns after
			// this call, also leaves excluded columns out of every data row.
			headers.remove(string);
		}
		
		// Never reset inside the loop: once one mapped header contains a comma, it and every later
		// header are quoted.
		boolean quoted = false;
		for (Iterator headerIter = headers.iterator(); headerIter.hasNext();) {
			String header = (String) headerIter.next();
			header = FieldNameMapper.toForwardName(header);
			if(header.contains(SEPARATOR))
				quoted = true;
			if(quoted)
				line.append(QUOTE);
			line.append(header);
			if(quoted)
				line.append(QUOTE);
			// Each header gets a trailing comma, and the last is deleted after the loop; this
			// needs at least one header, otherwise deleteCharAt(-1) throws.
			line.append(SEPARATOR);
		}
		//remove last separator
		line.deleteCharAt(line.length() - SEPARATOR.length());
		return line.toString();
	}

	// Write the header line and one line per data row
	public void writeReport(List columns, List data, File file) throws FileNotFoundException {
		
		FileOutputStream fos = null;
		PrintStream ps = null;
		
		try {
			// Opening with append false truncates an existing file.
			fos = new FileOutputStream(file, false);
			ps = new PrintStream(fos);
			String headerLine = buildHeaderLine(columns);
			ps.println(headerLine);
			for (Iterator rows = data.iterator(); rows.hasNext();) {
				Map row = (Map)rows.next();
				StringBuilder line = new StringBuilder();
				// Reset per row; a cell containing a comma quotes itself and every later non-null
				// cell of that row, so a, b,c, d gives a,"b,c","d".
				boolean quoted = false;
				for (Iterator cols = columns.iterator(); cols.hasNext();) {
					String column = (String) cols.next();
					String value = (String)row.get(column);
					if(value != null){
						//quote the cells once a separator has been found in the row
						if(value.contains(SEPARATOR))
							quoted = true;
						if(quoted)
							line.append(QUOTE);
						line.append(FieldNameMapper.getEscapedValue(column, (String)row.get(column)));
						if(quoted)
							line.append(QUOTE);
					}
					// A null value still gets its comma, leaving an empty cell so later columns
					// stay aligned.
					line.append(SEPARATOR);
				}
				//remove last separator
				line.deleteCharAt(line.length() - SEPARATOR.length());
				ps.println(line);
				line = null;
			}
			ps.println(END_MARKER);
		} finally {
			if(ps != null) {
				ps.close();
				ps = null;
			}
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
				fos = null;
			}
		}
	}
}
