package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands the column formats chosen in one table's settings dialog (the column names, then their formats at the same
 * positions) on to every table of the window, so that all its books show their columns alike.
 */
public class FormatUserSettingsListener implements UserSettingsListener {

	private final List tables = new ArrayList();

	public synchronized void addTable(GTable table) {
		if (!tables.contains(table)) {
			tables.add(table);
		}
	}

	public synchronized void clear() {
		tables.clear();
	}

	public synchronized void removeTable(GTable table) {
		tables.remove(table);
	}

	public void onOk(String type, Object values) {
		applyFormats(values);
	}

	public void onCancel(String type, Object values) {
		applyFormats(values);
	}

	public void onTry(String type, Object values) {
		applyFormats(values);
	}

	public void onApply(String type, Object values) {
		applyFormats(values);
	}

	private void applyFormats(Object values) {
		Object[] vector = (Object[]) values;
		List columns = (List) vector[0];
		List formats = (List) vector[1];
		for (int i = 0; i < columns.size(); i++) {
			setFormat((String) columns.get(i), (Format) formats.get(i));
		}
	}

	/** Hands the column formats of the table (as its saved settings restored them) on to the others. */
	public void apply(GTable source) {
		Map formats = new HashMap(source.getViewSettings().getColumnFormatters());
		for (Iterator it = formats.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			setFormat((String) e.getKey(), (Format) e.getValue());
		}
	}

	private synchronized void setFormat(String column, Format format) {
		for (int t = 0; t < tables.size(); t++) {
			((GTable) tables.get(t)).setColumnFormatter(column, format);
		}
	}
}
