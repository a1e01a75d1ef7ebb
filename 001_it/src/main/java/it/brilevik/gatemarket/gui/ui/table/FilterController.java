package it.brilevik.gatemarket.gui.ui.table;

import unnamed.ColumnFilter2;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.table.TableColumn;

import unnamed.CheckItem;
import unnamed.CheckListPopup;
import unnamed.DialogResultListener;
import unnamed.TextSettings;

/**
 * Holds at most one ColumnFilter2 per column name, plus extra row filters kept in sync by
 * setFilters. It builds the header popup used to choose filter values and tells
 * FilterListeners whenever a column filter is put or taken.
 */
public class FilterController implements DialogResultListener, TableDataListener {
	/**
	 * used for blanks in the table content and also for blank checkbox label
	 */
	public static String blankToken;

	private GTable table;

	/**
	 * Extra filters which are not part of the filterManager
	 */
	private TableFilter[] extraColumns;

	/**
	 * The filters on this object are in no particular order. Must use
	 * buildColumns to get them together with the extra filters.
	 */
	private Map<String, ColumnFilter2> filters;

	private Map<String, Comparator<CheckItem>> comparators;

	/**
	 * List<FilterSetListener>
	 */
	private List<FilterSetListener> listeners;

	private CheckListPopup filterPopup;

	@SuppressWarnings("unchecked")
	public FilterController(GTable table, TextSettings textSettings, TableFilter[] filters) {
		this.table = table;
		blankToken = textSettings.getFilterColumnAllEmptyRows();

		this.extraColumns = filters;
		this.comparators = new HashMap<String, Comparator<CheckItem>>();

		this.filters = new HashMap<String, ColumnFilter2>();
		this.listeners = new ArrayList<FilterSetListener>();

		// Registering here lets setFilters keep extraColumns current.
		table.addGTableListener(this);
	}

	public void addListener(FilterSetListener listener) {
		listeners.add(listener);
	}

	public boolean removeListener(FilterSetListener listener) {
		return listeners.remove(listener);
	}

	/**
	 * Set the installed comparator for a filter when the filter is used as
	 * sortable One of the keys of the map is a comparator for that column.
	 * removeComparator is not needed because a column can have only a
	 * comparator associated
	 *
	 * @param columnName
	 * @param comparator
	 */
	public void setFilterable(String columnName, boolean ascendingOrder, Comparator<CheckItem> comparator) {
		// Only ascending order stores the comparator; false removes it. filterRequested opens only
		// for columns that have one.
		if (ascendingOrder)
			comparators.put(columnName, comparator);
		else
			comparators.remove(columnName);
	}

	public void removeFilterEx(String column) {
		ColumnFilter2 oldfilter = takeFilter(column);
		if (oldfilter != null) {
			table.removeFilter(oldfilter);

			// The table gets the removed filter back before listeners hear of the removal.
			fireFilterRemoved(table, column, oldfilter);

			table.setFilterableBackgroundColor(column, (Color) null);
			table.setFilterableForeColor(column, (Color) null);
			table.getTableHeader().repaint();
		}
	}

	public boolean isFilterable(String column) {
		return comparators.containsKey(column);
	}

	@Override
	public void columnChanged(String columnName) {
	}

	/**
	 * Returns a copy of the extra filters only, without the column filters, or null when there are
	 * none.
	 */
	public TableFilter[] getColumns() {
		TableFilter[] columns = null;
		if (extraColumns != null) {
			columns = new TableFilter[extraColumns.length];
			System.arraycopy(extraColumns, 0, columns, 0, extraColumns.length);
		}

		return columns;
	}

	/**
	 * Add extra columns
	 *
	 * @see TableDataListener#setFilters(GTable, TableFilter[])
	 */
	@Override
	public void setFilters(GTable table, TableFilter[] filters) {
		// A null array clears the extra filters.
		if (filters == null) {
			this.extraColumns = null;
			return;
		}

		// add the parameter filters if they are not on the instance filters
		Collection<ColumnFilter2> filts = this.filters.values();
		LinkedList<TableFilter> excludedFilters = new LinkedList<TableFilter>();
		// Filters already held per column are dropped, so buildColumns does not list them twice.
		// An empty remainder is stored as null, not as an empty array.
		for (TableFilter filter : filters)
			if (!filts.contains(filter))
				excludedFilters.add(filter);

		if (excludedFilters.isEmpty()) {
			this.extraColumns = null;
		} else {
			this.extraColumns = excludedFilters.toArray(new TableFilter[excludedFilters.size()]);
		}
	}

	/**
	 * @see TableDataListener#rowChanged(Object, int, int)
	 */
	@Override
	public void rowChanged(Object rowKey, int viewColumn, int modelColumn) {
	}

	/**
	 * @see TableDataListener#repaintEvent(int, int, int)
	 */
	@Override
	public void repaintEvent(int columnModel, int columnView, int delta) {
	}

	/**
	 * Replaces the extra filters, then returns the column filters followed by those extras.
	 */
	public TableFilter[] prepareFilters(TableFilter[] extraFilters) {
		setFilters(table, extraFilters);

		return buildColumns();
	}

	/**
	 * Always installs a fresh ColumnFilter2, replacing any earlier one for the popup's column.
	 * Listeners are notified before setValues runs.
	 */
	private void setExclusionFilter(Object[] values, boolean invert) {
		// Set ColumnFilter2 for the column
		String colname = filterPopup.getColumnName();
		ColumnFilter2 filter = putFilter(colname, new ColumnFilter2());
		filter.setWildcard(invert);

		fireFilterAdded(table, colname, filter);

		List<Object> valueList = new ArrayList<Object>(values.length);
		for (Object obj : values)
			valueList.add(blankToken.equals(obj) ? "" : obj);
		filter.setList(valueList);

		// color to red the header text of the column to filter with
		int columnIndex = filterPopup.getColumnIndex();
		TableColumn column = table.getColumnModel().getColumn(columnIndex);
		table.setFilterableBackgroundColor(column.getIdentifier().toString(), Color.RED);
		table.setFilterableForeColor(column.getIdentifier().toString(), Color.BLACK);

		TableFilter[] allFilters = buildColumns();
		table.applyFilter(allFilters);
		table.getTableHeader().repaint(table.getTableHeader().getHeaderRect(filterPopup.getColumnIndex()));
	}

	/**
	 * Like setExclusionFilter, but values are kept as given, with no blank-token mapping.
	 * getColumnIndex throws IllegalArgumentException for a name not in the column model.
	 */
	public void setValueFilter(String colname, Object[] values) {
		// Set ColumnFilter2 for the column
		int columnIndex = table.getColumnModel().getColumnIndex(colname);

		ColumnFilter2 filter = putFilter(colname, new ColumnFilter2());
		filter.setWildcard(false);

		fireFilterAdded(table, colname, filter);

		List<Object> valueList = new ArrayList<Object>(values.length);
		for (Object obj : values)
			valueList.add(obj);
		filter.setList(valueList);

		// color to red the header text of the column to filter with
		TableColumn column = table.getColumnModel().getColumn(columnIndex);
		table.setFilterableBackgroundColor(column.getIdentifier().toString(), Color.RED);
		table.setFilterableForeColor(column.getIdentifier().toString(), Color.BLACK);

		TableFilter[] allFilters = buildColumns();
		table.applyFilter(allFilters);
		table.getTableHeader().repaint(table.getTableHeader().getHeaderRect(columnIndex));
	}

	private void remove(Object o) {
		String columnName = filterPopup.getColumnName();
		ColumnFilter2 oldfilter = takeFilter(columnName);
		if (oldfilter != null) {
			table.removeFilter(oldfilter);

			fireFilterRemoved(table, columnName, oldfilter);

			int columnIndex = filterPopup.getColumnIndex();
			TableColumn column = table.getColumnModel().getColumn(columnIndex);
			column.setHeaderValue(table.getColumnController().getColumnTitle(columnName));
			String ids = column.getIdentifier().toString();
			table.setFilterableBackgroundColor(ids, (Color) null);
			table.setFilterableForeColor(ids, (Color) null);
		}
		table.getTableHeader().repaint(table.getTableHeader().getHeaderRect(filterPopup.getColumnIndex()));
	}

	public ColumnFilter2 getFilter(String colname) {
		return filters == null ? null : filters.get(colname);
	}

	public ColumnFilter2 takeFilter(String colname) {
		return filters == null ? null : filters.remove(colname);
	}

	/**
	 * Puts a filter for the column, replacing the previous one. When the given
	 * filter is null the previous filter is reused, or a new pattern filter is
	 * created. The column name of the filter is set.
	 *
	 * @param colname
	 *            column of the filter.
	 * @param filter
	 *            filter to put, may be null.
	 */
	public ColumnFilter2 putFilter(String colname, ColumnFilter2 filter) {
		// Removing first means a null argument either reuses the previous filter or creates a
		// PatternColumnFilter. The column name is set on whichever filter is returned.
		ColumnFilter2 oldfilter = filters.remove(colname);
		if (filter == null)
			filter = oldfilter;
		if (filter == null) {
			filter = new PatternColumnFilter(this);
		}
		filters.put(colname, filter);

		filter.setColumnName(colname);

		return filter;
	}

	/**
	 * Column filters come first, in HashMap order, then the extra filters. The array is sized
	 * exactly, so it has no null slots.
	 */
	private TableFilter[] buildColumns() {
		// collect the filters of the Table
		int size2 = 0;
		if (extraColumns != null)
			size2 = extraColumns.length;

		TableFilter[] columns2 = new TableFilter[filters.size() + size2];

		int count = 0;
		for (Iterator<ColumnFilter2> itr = filters.values().iterator(); itr.hasNext();) {
			columns2[count] = itr.next();
			count++;
		}

		if (extraColumns != null) {
			for (TableFilter filter : extraColumns) {
				columns2[count] = filter;
				count++;
			}
		}

		return columns2;
	}

	private void fireFilterRemoved(GTable table, String column, ColumnFilter2 filter) {
		for (FilterSetListener listener : listeners)
			listener.filterRemoved(table, column, filter);
	}

	private void fireFilterAdded(GTable table, String column, ColumnFilter2 filter) {
		for (FilterSetListener listener : listeners)
			listener.filterAdded(table, column, filter);
	}

	/**
	 * Opens only for columns with a comparator. The popup sits at the top-left of the header cell,
	 * and any existing filter's state is restored into it.
	 */
	protected void filterRequested(String columnName) {
		if (!isFilterable(columnName))
			return;

		int column = table.getColumnModel().getColumnIndex(columnName);
		Rectangle r = table.getTableHeader().getHeaderRect(column);

		filterPopup = new CheckListPopup(table);
		filterPopup.setCallback(this);
		filterPopup.setLocation((int) r.getX(), (int) r.getY());
		filterPopup.setColumn(columnName, column);

		loadPopupValues();

		ColumnFilter2 colfilter = filters.get(filterPopup.getColumnName());
		if (colfilter != null) {
			if (colfilter.isWildcard())
				filterPopup.setSearchText((String) colfilter.getValues().get(0));
			else {
				for (Object obj : colfilter.getValues())
					filterPopup.selectMatching(obj);
			}
		}

		filterPopup.show();
	}

	/**
	 * Refills the popup with the column's distinct formatted and raw value pairs, sorted with the
	 * column comparator. Any blank entry goes first.
	 */
	private void loadPopupValues() {
		boolean isEmpty = false;

		filterPopup.removeAllElements();

		String colname = filterPopup.getColumnName();

		// put the values of the column and their corresponding table value
		KeyedTableModel mymodel = (KeyedTableModel) table.getModel();
		Set<CheckItem> sorted = new HashSet<CheckItem>();
		// The model stays locked while rows are read, and is always unlocked. A failure is
		// printed, and the items gathered so far are still shown.
		mymodel.lock();
		try {
			ColumnFilter2 filter = getFilter(colname);

			if (filter == null) {
				// With no filter on this column the rows come from RowController3. Otherwise every model
				// row is read.
				RowController3 data = table.getRowController();
				int size = data.getRowCount();
				for (int i = 0; i < size; i++) {
					Object rowKey = data.convertRowViewToRowKey(i);
					Object formattedValue = table.getVisibleValue(rowKey, colname);
					Object value = mymodel.getValueAt(rowKey, colname);

					// A null or empty value on either side counts as blank, and adds one
					// blankToken item. Other values are listed by their text form.
					if (formattedValue == null || formattedValue.equals("") || value == null || value.equals(""))
						isEmpty = true;
					else
						sorted.add(new CheckItem(formattedValue.toString(), value.toString()));
				}
			} else {
				int size = mymodel.getRowCount();
				for (int i = 0; i < size; i++) {
					Object rowKey = mymodel.getRowKey(i);
					Object formattedValue = table.getVisibleValue(rowKey, colname);
					Object value = mymodel.getValueAt(rowKey, colname);

					if (formattedValue == null || formattedValue.equals("") || value == null || value.equals(""))
						isEmpty = true;
					else
						sorted.add(new CheckItem(formattedValue.toString(), value.toString()));
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			mymodel.unlock();
		}

		List<CheckItem> sorting = new ArrayList<CheckItem>(sorted);
		// A column made filterable without a comparator (null) sorts its items by their text,
		// CheckItem's natural order.
		Collections.sort(sorting, comparators.get(colname));

		if (isEmpty) {
			filterPopup.addItem(new CheckItem(blankToken, blankToken));
		}

		filterPopup.addItems(sorting);
	}

	/**
	 * The filter map is cleared but kept, so getFilter and takeFilter still work. comparators and
	 * listeners become null, so later calls that use them throw NullPointerException.
	 */
	public void destroy() {
		table = null;
		extraColumns = null;

		if (comparators != null) {
			comparators.clear();
			comparators = null;
		}

		if (filters != null) {
			filters.clear();
		}

		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}

		if (filterPopup != null)
			filterPopup.removeAllElements();
	}

	public void removeQuickFilters(List columns) {
		if (columns == null) {
			// A null list means every filtered column. The key set is copied because removeFilterEx
			// changes the map during the loop.
			columns = new ArrayList(filters.keySet());
		}

		for (Iterator itr = columns.iterator(); itr.hasNext();) {
			Object object = itr.next();
			removeFilterEx((String) object);
		}
	}

	/**
	 * Get the filters for the columns: the return map is filled with the
	 * filters added by the client (added to the engine).
	 *
	 * @return
	 */
	public Map getQuickFilters() {
		// Returns the live map, not a copy.
		return filters;
	}

	@Override
	public void submit(String values, boolean isWildcard) {
		// An empty submission clears the column's filter. Otherwise the values are split on a
		// literal '|', and quoting is needed because '|' is a regex operator. The popup is
		// destroyed either way.
		if (values == null || values.isEmpty())
			removeFilterEx(filterPopup.getColumnName());
		else {
			String[] val = values.split(Pattern.quote("|"));
			setExclusionFilter(val, isWildcard);
		}
		filterPopup.destroy();
	}

	@Override
	public void onCancel() {
		filterPopup.destroy();
	}
}
