package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Upload: asks for a CSV file of control prices and reads its rows, each an instrument's name and its
 * control price (a first line naming the columns Instrument and ControlPrice may head the file).
 */
class DictionaryListener {

	private static String lastDir = System.getProperty("user.dir");

	private DictionaryListener() {
	}

	/** The rows of the file the user picks (Instrument, ControlPrice), or null when none is picked. */
	static List readRows(Component parent, ToolIdentifier unit) {
		CsvFileChooser chooser = new CsvFileChooser(lastDir);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
		File file = chooser.getSelectedFile();
		lastDir = file.getParent();
		try {
			return readRows(file, chooser.getSeparator(), chooser.getQuoteChar());
		} catch (IOException e) {
			BitopToolConstants.showMessage(ActionFactory.translate("UPLOAD", unit) + ": " + e.getMessage(), parent,
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	static List readRows(File file, String separator, String quote) throws IOException {
		List rows = new ArrayList();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			boolean first = true;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0) continue;
				String[] fields = line.split(java.util.regex.Pattern.quote(separator), -1);
				String instrument = unquote(fields[0], quote);
				String price = fields.length > 1 ? unquote(fields[1], quote) : "";
				if (first && "Instrument".equalsIgnoreCase(instrument)) {
					first = false;
					continue;
				}
				first = false;
				Map row = new HashMap();
				row.put("Instrument", instrument);
				row.put("ControlPrice", price);
				rows.add(row);
			}
		} finally {
			in.close();
		}
		return rows;
	}

	private static String unquote(String s, String quote) {
		s = s.trim();
		if (s.length() >= 2 && s.startsWith(quote) && s.endsWith(quote)) s = s.substring(1, s.length() - 1);
		return s;
	}
}
