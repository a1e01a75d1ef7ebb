/*
 * Settings page for a list of sample rows; each row is a map from a label to a value list.
 * setState fills the column and name lists, builds the rows, and keeps cachedData and savedIndex
 * as the baseline. apply and restore read the panel's rows and selection, push them to the table
 * and make them the new baseline. resetToDefaults pushes without moving the baseline, and cancel
 * returns to the baseline when isDataChanged finds a difference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

public class SampleDataPage extends SettingsPage {

	private SortPanel panel;

	private List columns = new ArrayList();

	private List names = new ArrayList();

	private List data = new ArrayList();

	/**
	 * Copy of data taken at the last baseline; cancel and isDataChanged compare against it.
	 */
	private List cachedData = new ArrayList();

	private int currentIndex;

	/**
	 * Row index at the last baseline, paired with cachedData.
	 */
	private int savedIndex;

	public SampleDataPage(String name, SplitTable panel,
			ContainerSettings table2, TextSource textSource) {
		super(name, panel, table2, textSource);
		this.panel = new SortPanel(table2, textSource);
	}

	@Override
	public JPanel getPanel() {
		return this.panel;
	}

	@Override
	public void setState(Object[] values) {
		List cols = (List) values[0];
		List names = (List) values[1];
		List data = (List) values[2];
		// A null index slot selects the first row.
		if (values[3] == null) {
			this.currentIndex = 0;
		} else {
			this.currentIndex = ((Integer) values[3]).intValue();
		}
		this.columns.clear();
		this.columns.addAll(cols);
		this.names.clear();
		this.names.addAll(names);
		// First entry stands for "no column"
		this.columns.add(0, null);
		this.names.add(0, "");
		// Must run after the placeholder is inserted, because the default rows use columns.get(0),
		// which is the null entry.
		loadSampleData(data);
		this.savedIndex = this.currentIndex;
		this.panel.setContent(this.columns, this.names, this.data,
				this.currentIndex);
		setCachedData(this.data);
	}

	private void loadSampleData(List data) {
		this.data.clear();
		// With no stored rows, five rows are created. Each is keyed by one textSettings text and
		// holds the null column with TRUE three times.
		if (data != null && data.size() != 0) {
			this.data.addAll(data);
		} else {
			Boolean asc = Boolean.TRUE;
			Map map = new HashMap();
			List l = new ArrayList();
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			map.put(this.textSettings.getText44(), l);
			this.data.add(map);
			map = new HashMap();
			l = new ArrayList();
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			map.put(this.textSettings.getText45(), l);
			this.data.add(map);
			map = new HashMap();
			l = new ArrayList();
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			map.put(this.textSettings.getText46(), l);
			this.data.add(map);
			map = new HashMap();
			l = new ArrayList();
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			map.put(this.textSettings.getText47(), l);
			this.data.add(map);
			map = new HashMap();
			l = new ArrayList();
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			l.add(this.columns.get(0));
			l.add(asc);
			map.put(this.textSettings.getText48(), l);
			this.data.add(map);
		}
	}

	private void synchronizeData() {
		this.data.clear();
		this.data = this.panel.copyRows(this.panel.getData());
	}

	private void setCachedData(List dataSource) {
		this.cachedData.clear();
		this.cachedData = this.panel.copyRows(dataSource);
	}

	/**
	 * Takes the list as the new rows and the baseline data; savedIndex is left unchanged.
	 */
	@Override
	public void setObject(Object value) {
		List dataSource = (List) value;
		this.data.clear();
		this.data.addAll(dataSource);
		this.panel.setData(dataSource);
		this.setCachedData(this.data);
	}

	@Override
	public void restore() {
		this.synchronizeData();
		this.currentIndex = this.panel.getSelectedRow();
		this.applyIndex(this.currentIndex);
		this.savedIndex = this.currentIndex;
		this.setCachedData(this.data);
	}

	@Override
	public void cancel() {
		// When isDataChanged reports nothing, the table and panel are left untouched.
		if (!this.isDataChanged())
			return;
		this.currentIndex = this.savedIndex;
		// data gets its own copy of cachedData.
		this.data = this.panel.copyRows(this.cachedData);
		this.applyIndex(this.currentIndex);
		this.panel.setContent(this.columns, this.names, this.data,
				this.currentIndex);
	}

	@Override
	public void resetToDefaults() {
		// Pushes the panel state to the table but leaves savedIndex and cachedData alone, so
		// cancel can still return to them.
		this.currentIndex = this.panel.getSelectedRow();
		this.synchronizeData();
		this.applyIndex(this.currentIndex);
	}

	@Override
	public void apply() {
		this.restore();
	}

	/**
	 * A changed selection counts as a change. Otherwise the value lists of the selected rows, each
	 * taken from its map's first value, are compared element by element up to the current list's
	 * length. For example, [null, TRUE] against [null, TRUE] gives false, while [null, TRUE]
	 * against [null, FALSE] gives true. Both maps must be non-empty and both indices in range.
	 */
	private boolean isDataChanged() {
		if (this.currentIndex != this.savedIndex)
			return true;
		Map m1 = (Map) this.data.get(this.currentIndex);
		Map m2 = (Map) this.cachedData.get(this.savedIndex);
		List currentValues = (List) m1.values().iterator().next();
		List savedValues = (List) m2.values().iterator().next();
		for (int i = 0; i < currentValues.size(); i++) {
			Object o1 = currentValues.get(i);
			Object o2 = savedValues.get(i);
			if (o1 == null && o2 != null)
				return true;
			else if (o1 != null && !o1.equals(o2))
				return true;
		}
		return false;
	}

	private void applyIndex(int index) {
		this.table.setSampleRows(index, this.data);
	}

	private void applyCurrentIndex(int index) {
		this.table.setSampleRows(index, this.panel.getData());
	}

	@Override
	public void destroy() {
		super.destroy();
		this.panel.destroy();
		if (this.columns != null)
			this.columns.clear();
		if (this.names != null)
			this.names.clear();
		if (this.data != null)
			this.data.clear();
	}
}
