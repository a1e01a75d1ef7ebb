package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;

/**
 * Table that can take filter columns out of view and keep them at the front of the column list.
 */
public class ColumnHidingTable extends GTable {
	
    /**
     * Holds HiddenFilter entries in hiding order; equality is by entity name only.
     */
    List hiddenFilters = new ArrayList();
    

	public ColumnHidingTable(
	TableModel tm,
	ContainerSettings containerSettings,
	TextSettings defaultTextSettings) {
	
		super(tm, containerSettings, defaultTextSettings);
	}

  

	/**
	 * Compares columns by identity, not equals; returns -1 when the column is not hidden.
	 */
	public static int indexOfFilter(List hiddenFilters, TableFilter column) {
		for (int j = 0; j < hiddenFilters.size(); j++) {
			HiddenFilter hiddenFilter = (HiddenFilter) hiddenFilters.get(j);
			if (hiddenFilter.column == column) {
				return j;
			}
		}
		return -1;
	}

	@Override
	public void applyFilter(TableFilter[] columns) {
		// Every column reset keeps the hidden columns, so they survive a new column set.
		super.applyFilter(combineColumns(columns, hiddenFilters));
	}

	// Hidden columns come first, followed by the given columns that are not hidden.
	private TableFilter[] combineColumns(TableFilter[] columns, List hiddenFilters) {
		List newColumns = new ArrayList();

		for (Iterator hfIt = hiddenFilters.iterator(); hfIt.hasNext();) {
			HiddenFilter hiddenFilter = (HiddenFilter) hfIt.next();
			newColumns.add(hiddenFilter.column);
		}

		// A null array yields only the hidden columns.
		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				if (indexOfFilter(hiddenFilters, columns[i]) == -1) {
					newColumns.add(columns[i]);
				}
			}
		}
		return (TableFilter[]) newColumns.toArray(new TableFilter[newColumns.size()]);
	}
             
	/**
	 * Applies the filter out of the user's sight: it is recorded, the column's own filter is turned
	 * off and the filter stays applied whatever filters are set later.
	 */
	public void hideFilter(String entity, TableFilter filter) {
		hiddenFilters.add(new HiddenFilter(this, entity, filter));
		setFilterable(entity, false, null);
		addFilter(filter);
	}

	/** Takes every hidden filter off again, so the rows show as the user's filters leave them. */
	public void showAllFilters() {
		for (Iterator it = hiddenFilters.iterator(); it.hasNext();) {
			HiddenFilter hiddenFilter = (HiddenFilter) it.next();
			removeFilter(hiddenFilter.column);
		}
		hiddenFilters.clear();
	}

	@Override
	public List getSelectedValues() {
		List rows = getColumns();
		List cols = getColumnNames();
		// Rows and columns lists are read in parallel, so they must be the same length.
		int numSelectedCells = rows.size();
		List els = new ArrayList(numSelectedCells);
		for (int i = 0; i < numSelectedCells; i++) {
			String r = (String) rows.get(i);
			// A selected cell is dropped when its row key equals a hidden entity name, since
			// HiddenFilter matches on name only.
			if (!hiddenFilters.contains(new HiddenFilter(this, r, null))) {
				els.add(new ColumnInfo(
					r, (String) cols.get(i), 0));
			}
		}
		return els;
	}


}
