/*
 * Displays a keyed table model in a Swing JTable whose row order, filtering, column visibility and
 * cell appearance live in helper controllers addressed by row and column keys instead of indices.
 * Model changes enter tableChanged, which saves the selection by key and offers
 * ListTableModelEvents to the ModelDataListeners, row controllers first. It then either forwards
 * an event rebased to view rows or does a full refresh, and restores the selection. Sort, filter
 * and appearance setters update a controller and fire narrow events straight to JTable through
 * fireEvent. Settings given before a SettingsController exists are buffered until
 * initSettingsController, and serialize and restoreState need setSeparators first.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TextSource;

/**
 * Implements TableSortListener so that change notices from the row controller can arrive through
 * notifyStringChanged, notifyValueChanged and notifyRangeChanged and be passed on to the
 * TableCallback listeners.
 */
public class ConfigurableTable extends JTable implements TableSortListener {

	/**
	 * Sort order codes for setColumnSortOrder and TieBreakingRowSorter.setSortOrder;
	 * restoreSortState turns a saved TRUE direction flag into DESCENDING_ORDER and FALSE into
	 * ASCENDING_ORDER.
	 */
	static public final byte ASCENDING_ORDER = 1;

	static public final byte NO_ORDER = 0;

	static public final byte DESCENDING_ORDER = 2;

	/**
	 * Codes for applySettingsDialog: APPLY, OK and CANCEL each call their own SettingsController
	 * method, and any other value, TRY included, calls tryOut.
	 */
	static public final byte SETTINGS_DIALOG_OK = 0;

	static public final byte SETTINGS_DIALOG_APPLY = 1;

	static public final byte SETTINGS_DIALOG_TRY = 2;

	static public final byte SETTINGS_DIALOG_CANCEL = 3;

	/**
	 * Written by writeRowFilters in place of a null sort column key and turned back into null by
	 * parseRowFilters, so an unused tie-breaker slot survives the text round trip.
	 */
	static public final String NO_DATA_SELECTED = "__NULL__";

	/**
	 * ModelDataListeners consulted by the dispatch methods in list order; addModelListener puts
	 * row controllers at the front.
	 */
	private List tableModelListeners;

	/**
	 * Popup opened from the column header; showHeaderMenu decides per column whether the search
	 * and select items are visible, while the settings item is left as created.
	 */
	protected JPopupMenu leftButtonHeaderMenu;

	protected JMenuItem searchMenuItem;

	protected JMenuItem selectMenuItem;

	protected JMenuItem settingsMenuItem;

	/**
	 * Per row, column and cell appearance keyed by row key and column key. It is null while
	 * JTable's own constructor runs, which is why the font and selection color overrides fall back
	 * to JTable when it is null.
	 */
	protected TableAppearance tableView;

	/**
	 * Maps view rows to model rows and row keys, applying the current sort and filters; view
	 * indices used in this class are resolved through it.
	 */
	protected AbstractSortableTable rowController;

	protected ColumnController columnController;

	protected ColumnListenerRegistry drawingController;

	/**
	 * The same model object JTable holds, cast to KeyedTableModel in the constructor, so any other
	 * model type makes construction fail with ClassCastException.
	 */
	protected KeyedTableModel tableModel;

	/**
	 * Reused by refreshCell for every single cell update instead of allocating a new event.
	 */
	private ListTableModelEvent tableEvent;

	/**
	 * Reused by tableChanged: the incoming event is copied into it and its row range adjusted to
	 * view rows before JTable sees it.
	 */
	private ListTableModelEvent fireToJTableEvent;

	/**
	 * Structure event with first row HEADER_ROW; JTable clears its selection on such events, so
	 * the code sending it wraps it in saveSelection and restoreSelection, directly or through the
	 * tableChanged override.
	 */
	private TableModelEvent tableStructureChanged;

	/**
	 * Clipboard copy support, installed or removed by setCopyToExcelEnabled and told by
	 * setExcelFlag whether to include headers.
	 */
	private CopyActionHandler excelAdapter;

	private boolean copyToExcelEnabled = false;

	boolean popupHeaderMenuEnabled = false;

	/**
	 * Column key recorded when the header popup was opened; searchFromHeader and select act on it,
	 * and clearPopupColumn resets it.
	 */
	private String popupOnColumn;

	private ContainerSettings containerSettings;

	private TextSource textSettings;

	/**
	 * Created on the first setSearchEnabled call; until then showHeaderMenu has no search item to
	 * show.
	 */
	private TableSearchController searchController;

	/**
	 * Created on the first setSelectEnabled call; while it and searchController are both null,
	 * showHeaderMenu never shows the popup.
	 */
	private SelectController selectController;

	/**
	 * Created by initSettingsController on first use, or supplied through setSettingsController;
	 * while null, settings calls fill the buffer fields below.
	 */
	private SettingsController settingsController;

	/**
	 * Created lazily by getFilterController or setFilter; applyFilters and applyColumnFilter skip
	 * it while null.
	 */
	private ColumnFilterHandler filterController;

	/**
	 * Hands the event straight to JTable's handling, bypassing the tableChanged override below, so
	 * no selection saving, listener dispatch or row rebasing happens; every fire method ends here.
	 */
	protected void notifyTableChanged(TableModelEvent event) {

		super.tableChanged(event);

	} // notifyTableChanged

	private boolean keyValueTable = false;

	public boolean isKeyValueTable() {

		return keyValueTable;

	} // isKeyValueTable

	/**
	 * Separators of the saved settings text: sep1 joins a key to its value, sep2 separates
	 * entries, sep3 separates sections, and sep4 separates color components and follows the
	 * primary sort position. They stay null until setSeparators is called.
	 */
	public String sep1, sep2, sep3, sep4;

	private ArrayList tableListeners;

	protected boolean sortOnClickEnabled;

	/**
	 * Row keys of the selection captured by saveSelection; keys rather than indices let
	 * restoreSelection find the rows again after sorting or filtering moved them. Like the other
	 * initialized fields it is still null while JTable's constructor runs, which the null checks
	 * in saveSelection and restoreSelection cover.
	 */
	protected final Set savedSelectedKeys = new HashSet();

	/**
	 * Column keys of the column selection, captured and reapplied the same way as the row keys.
	 */
	protected final Set savedSelectedColumns = new HashSet();

	/**
	 * Nesting depth of saveSelection calls: only the call that raises it to 1 captures the
	 * selection and only the restoreSelection that brings it back to 0 reapplies it. For example
	 * tableChanged saves (1), a sort inside saves again (2), the inner refresh restores (1) and
	 * the final restore (0) reselects the rows.
	 */
	private int alreadySavedSelection;

	public ActionListener settingsMenuItemActionListener;

	/**
	 * SelectionListeners told by changeSelection after each selection change made through
	 * JTable.changeSelection.
	 */
	private List changeSelectionListeners = new ArrayList();

	public ActionListener searchActionListener;

	public ActionListener selectActionListener;

	/**
	 * Buffers for settings registered before a SettingsController exists: keys, names and class
	 * names as parallel lists, then listeners per key, and array or single values per key.
	 * initSettingsController moves them to the controller and sets these fields to null.
	 */
	private List settingsControllerKeys = new ArrayList();

	private List settingsControllerNames = new ArrayList();

	private List settingscontrollerClassNames = new ArrayList();

	private Map settingsControllerUserSettingsListener = new HashMap();

	private Map settingsObjects = new HashMap();

	private Map settingsObject = new HashMap();

	/**
	 * False until the constructor has built every collaborator; tableChanged ignores events until
	 * then, including the one JTable sends from setModel during super(model).
	 */
	private boolean initialized;

	/**
	 * The model must be a KeyedTableModel; textSettings supplies the header menu labels and, with
	 * containerSettings, is passed on to the lazily created controllers.
	 */
	public ConfigurableTable(TableModel model, ContainerSettings containerSettings, TextSource textSettings) {

		super(model);

		this.textSettings = textSettings;

		this.containerSettings = containerSettings;

		tableModel = (KeyedTableModel) model;

		tableEvent = new ListTableModelEvent(tableModel);

		fireToJTableEvent = new ListTableModelEvent(tableModel);

		// Built once and reused by setColumnVisible and refreshStructure.
		tableStructureChanged = new TableModelEvent(tableModel, TableModelEvent.HEADER_ROW);

		// #set model columns
		setAutoCreateColumnsFromModel(false);

		// With automatic column creation switched off above, columns exist only through
		// addColumnSpec and addColumnEntry, and a HEADER_ROW structure event does not rebuild them
		// from the model.
		setColumnModel(new SafeColumnModel());

		// #header
		//
		JTableHeader tableHeader = getTableHeader();

		tableHeader.setFont(getFont());

		// Dragging headers is disabled; column order changes only through moveColumn, which keeps
		// the column controller in step with the column model.
		tableHeader.setReorderingAllowed(false);

		// #listeners
		//
		tableListeners = new ArrayList();

		tableModelListeners = new ArrayList();

		// #Excel
		//
		excelAdapter = new CopyAction();

		// Installs the copy support from the start; setCopyToExcelEnabled(false) removes it again.
		setCopyToExcelEnabled(true);

		alreadySavedSelection = 0;

		// # appearance settings
		//
		tableView = new TableAppearance(this);

		// # row controller settings
		rowController = createRowController();

		// # column controller settings
		columnController = new ColumnController(this);

		// # cell renderer controller
		drawingController = new ColumnListenerRegistry(this);

		// # prepare header menu
		leftButtonHeaderMenu = createHeaderMenu();

		// #sort on click header
		sortOnClickEnabled = true;

		// Set only after every collaborator exists, so tableChanged stays inert during
		// construction and the setModel call below is the first event it processes.
		initialized = true;

		// Loads the model's rows as one INSERT event through tableChanged; during super(model) the
		// same override returned early because rowController was still null.
		setModel(model);

	} // ConfigurableTable

	// ############################################################
	// #protected - protected - protected - protected

	/**
	 * Create a row controller to manage rows in the table
	 */
	protected AbstractSortableTable createRowController() {

		// Called from the constructor before columnController and drawingController exist, so an
		// override must not rely on them.
		return new SortedRowModel(this);

	} // createRowController

	// ############################################################
	// #accessors - accessors - accessors - accessors

	/**
	 * Returns the filter controller, creating it on first use.
	 */
	public ColumnFilterHandler getFilterController() {

		// The controller starts from the filters currently applied by the row controller.
		if (filterController == null) {

			filterController = new ColumnFilterHandler(this, textSettings, getFilters());

		} // if

		return filterController;

	} // getFilterController

	// ############################################################
	// #listeners - listeners - listeners - listeners

	/**
	 * Register a RowListener to get updates from the sorter
	 * 
	 * @param tableSortListener
	 *            TableSortListener
	 */
	public void addRowListener(TableSortListener tableSortListener) {
		// The listener is registered on the row controller itself, unlike addTableListener, whose
		// TableCallbacks are reached through this table.
		rowController.addListener(tableSortListener);
	} // addRowListener

	public void removeRowListener(TableSortListener tableSortListener) {
		rowController.removeListener(tableSortListener);
	} // removeRowListener

	/**
	 * 
	 * implements TableSortListener
	 * 
	 */
	@Override
	public void notifyStringChanged(String text) {

		// Each message is passed unchanged to every TableCallback.
		for (int i = 0; i < tableListeners.size(); i++) {

			((TableCallback) tableListeners.get(i)).showMessage(text);

		} // for i

	} // notifyStringChanged

	@Override
	public void notifyValueChanged(Object key, int row, int type, boolean userAction) {

		// All TableCallbacks see every change; only when userAction is true is JTable also told,
		// through notifyCellChanged, to redraw the whole row.
		for (int i = 0; i < tableListeners.size(); i++) {

			((TableCallback) tableListeners.get(i)).onCellChanged(key, row, type);

		} // for

		if (userAction)
			notifyCellChanged(key, row, type);

	} // notifyValueChanged

	@Override
	public void notifyRangeChanged(int firstRow, int lastRow, int changed) {

		for (int i = 0; i < tableListeners.size(); i++) {

			((TableCallback) tableListeners.get(i)).onRowsChanged(firstRow, lastRow, changed);

		} // for i

		// Always followed by an update event for firstRow to lastRow across all columns.
		fireRangeUpdated(firstRow, lastRow);

	} // notifyRangeChanged

	/**
	 * Called after applyFilters, addFilter and removeFilter with the filters finally in effect.
	 */
	private void notifyRowFilters(RowFilter[] filters) {

		for (int i = 0; i < tableListeners.size(); i++) {

			((TableCallback) tableListeners.get(i)).onFiltersChanged(this, filters);

		} // for i

	} // notifyRowFilters

	public void addTableListener(TableCallback tableCallback) {

		tableListeners.add(tableCallback);

	} // addTableListener

	public void removeTableListener(TableCallback tableCallback) {

		tableListeners.remove(tableCallback);

	} // removeTableListener

	// ############################################################
	// #right button menu - right button menu - right button menu

	/**
	 * Prepare the header popup menu
	 */
	protected JPopupMenu createHeaderMenu() {

		// Builds the search, select and settings items; the factories store their listeners in
		// public fields so destroy can detach them. Called from the constructor, so overriding
		// factories run before sortOnClickEnabled is set.
		JPopupMenu headerPopup = new JPopupMenu();

		searchMenuItem = createSearchMenuItem();

		selectMenuItem = createSelectMenuItem();

		headerPopup.add(searchMenuItem);

		headerPopup.add(selectMenuItem);

		settingsMenuItem = createSettingsMenuItem();

		headerPopup.add(settingsMenuItem);

		popupHeaderMenuEnabled = true;

		return headerPopup;

	} // createHeaderMenu

	public JMenuItem getSettingsMenuItem() {
		return settingsMenuItem;
	}

	protected JMenuItem createSettingsMenuItem() {

		// The label comes from textSettings; the listener is created with this table and kept so
		// destroy can remove it.
		JMenuItem menuItem = new JMenuItem(textSettings.getSettingsText());

		settingsMenuItemActionListener = new ForwardingActionListener(this);

		menuItem.addActionListener(settingsMenuItemActionListener);

		return menuItem;
	} // createSettingsMenuItem

	public ActionListener getSettingsMenuItemActionListener() {
		return settingsMenuItemActionListener;
	}

	protected JMenuItem createSearchMenuItem() {

		JMenuItem menuItem = new JMenuItem(textSettings.getSearchText());

		searchActionListener = new RefreshListener(this);

		menuItem.addActionListener(searchActionListener);

		return menuItem;

	} // createSearchMenuItem

	protected JMenuItem createSelectMenuItem() {

		JMenuItem menuItem = new JMenuItem(textSettings.getSelectText());

		selectActionListener = new SelectListener(this);

		menuItem.addActionListener(selectActionListener);

		return menuItem;

	} // createSelectMenuItem

	/**
	 * Install the listener to show the header popup menu
	 */
	protected void installHeaderMouseListener() {

		// A new HeaderMouseListener is added each time; setTableHeader calls this for every header
		// it installs.
		getTableHeader().addMouseListener(new HeaderMouseListener(this));

	} // installHeaderMouseListener

	/**
	 * 
	 * This methods resets the header mouse listener
	 */
	@Override
	public void setTableHeader(JTableHeader tableHeader) {

		// JTable calls this override for its default header during its own construction, so each
		// header, that first one included, gets reordering disabled and the mouse listener.
		super.setTableHeader(tableHeader);

		// #reset settings for new table header
		//
		tableHeader.setReorderingAllowed(false);

		installHeaderMouseListener();

	} // setTableHeader

	/**
	 * Resize all the columns to the preferredWidth width
	 */
	public void resizeAllColumns() {

		// Columns are taken from the view, so hidden columns are not resized.
		for (int i = 0; i < getColumnCount(); i++) {

			resizeColumn(i);

		} // for

	} // resizeAllColumns

	public void resizeColumn(int column) {

		// -1, the usual "no column" index, is ignored.
		if (column == -1)
			return;

		// Pixels added on each side, so the final width is the widest content plus 6.
		int margin = 3;

		TableColumn tableColumn = columnModel.getColumn(column);

		int headerWidth = 0;

		TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();

		// Columns without their own header renderer are measured with the header's default
		// renderer; without a header the column is left as it is.
		if (headerRenderer == null) {

			if (getTableHeader() == null)
				return;

			headerRenderer = getTableHeader().getDefaultRenderer();

		} // if

		// Header content measured at row 0 with no selection or focus, giving the starting width.
		headerWidth = headerRenderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, 0, column).getPreferredSize().width;

		int dataWidth = headerWidth;

		// Every view row is rendered once to find the widest cell, so the cost grows with the row
		// count.
		for (int row = 0; row < getRowCount(); row++) {

			TableCellRenderer cellRenderer = getCellRenderer(row, column);

			Object rowElement = getValueAt(row, column);

			Component compElement = cellRenderer.getTableCellRendererComponent(this, rowElement, false, false, row, column);

			int w = compElement.getPreferredSize().width;

			dataWidth = Math.max(dataWidth, w);

		} // for

		// For example a header of 60 px and a widest cell of 80 px give 80 + 2 * 3 = 86 px, set as
		// both current and preferred width.
		int width = dataWidth + 2 * margin;

		tableColumn.setWidth(width);

		tableColumn.setPreferredWidth(width);

	} // resizeColumn

	private void showHeaderPopup(MouseEvent e) {

		int colIndex = getColumnModel().getColumnIndexAtX(e.getX());

		int modelIndex = getColumnModel().getColumn(colIndex).getModelIndex();

		String columnKey = columnController.getColumnInternalName(modelIndex);

		popupOnColumn = columnKey;

		showHeaderMenu(columnKey, e);

	} // showHeaderPopup

	// ############################################################
	// #sort column - sort column - sort column - sort column

	protected void resetColumnSort(String columnKey) {

		// A key without a comparator, or whose comparator field is null, is not sortable and the
		// call does nothing.
		ColumnComparator columnComparator = columnController.getComparator(columnKey);

		if (columnComparator == null || columnComparator.comparator == null)
			return;

		// Drops any tie-breaker chain so the toggled sort orders by this column alone.
		if (columnComparator instanceof TieBreakingRowSorter) {

			TieBreakingRowSorter tieBreakingRowSorter = (TieBreakingRowSorter) columnComparator;

			tieBreakingRowSorter.setComparator(null);

		} // if

		// save selection to restore
		saveSelection();

		// The selection was saved just above and is restored by the refresh below, which keeps
		// selected rows selected after they move.
		rowController.toggleSort(columnKey, columnComparator);

		// Repainted so the header arrows show the new order.
		getTableHeader().repaint();

		refresh(false, true);

	} // resetColumnSort

	protected void applyColumnFilter(String columnKey) {

		// Does nothing until a filter controller has been created by getFilterController or
		// setFilter.
		if (filterController != null)
			filterController.openFilterEditor(columnKey);

	} // applyColumnFilter

	// ############################################################
	// #popup header - popup header - popup header - popup header

	protected void showHeaderMenu(String columnKey, MouseEvent e) {

		// No popup when neither search nor select has been enabled on any column.
		if (searchController == null && selectController == null)
			return;

		// The search item is visible only for columns marked searchable through setSearchEnabled.
		if (searchController != null && searchController.isSearchable(columnKey)) {

			searchMenuItem.setVisible(true);

		} else {

			searchMenuItem.setVisible(false);

		} // if

		// The select item follows setSelectEnabled in the same way.
		if (selectController != null && selectController.isSelectable(columnKey)) {

			selectMenuItem.setVisible(true);

		} else {

			selectMenuItem.setVisible(false);

		} // if

		// show menu
		leftButtonHeaderMenu.show(e.getComponent(), e.getX(), e.getY());

	} // showHeaderMenu

	/**
	 * Register a color for this column
	 * 
	 * @param columnKey
	 *            String
	 * @param color
	 *            Color
	 */
	public void setHighlightColor(String columnKey, Color color) {

		// The color is stored per column; refreshAll then saves the selection, redraws every row
		// and restores it.
		tableView.putColor(columnKey, color);

		refreshAll();

	} // setHighlightColor

	// ############################################################
	// #accessors - accessors - accessors - accessors

	public AbstractSortableTable getRowController() {
		return rowController;
	} // getRowController

	public ColumnController getColumnController() {

		return columnController;

	} // getColumnController

	/**
	 * Same steps as detachColumn: the controller gives up the column and, when it had one, it
	 * leaves the JTable column model; the column is returned so the caller can add it back.
	 */
	public TableColumn removeColumn2(String modelColumnName) {

		TableColumn tableColumn = columnController.detachColumn(modelColumnName);

		if (tableColumn != null)
			getColumnModel().removeColumn(tableColumn);

		return tableColumn;

	} // removeColumn2

	public TableColumn detachColumn(String modelColumnName) {

		TableColumn tableColumn = columnController.detachColumn(modelColumnName);

		if (tableColumn != null)
			getColumnModel().removeColumn(tableColumn);

		return tableColumn;

	} // detachColumn

	/**
	 * Looks the column up in the controller's map, removes it from the column model and then drops
	 * the key from the controller, so unlike detachColumn the key is forgotten.
	 */
	public void removeColumnAndKey(String modelColumnName) {

		Map columnMap = columnController.getColumnMap();

		TableColumn tableColumn = (TableColumn) columnMap.get(modelColumnName);

		getColumnModel().removeColumn(tableColumn);

		columnController.remove(modelColumnName);

	} // removeColumnAndKey

	public boolean isColumnVisible(String columnKey) {

		return columnController.isColumnVisible(columnKey);

	} // isColumnVisible

	public void setPopupHeaderMenuEnabled(boolean status) {
		popupHeaderMenuEnabled = status;
	} // setPopupHeaderMenuEnabled

	/**
	 * @param columnController
	 *            ColumnController
	 */
	public void setColumnController(ColumnController columnController) {

		// Replaces the controller without moving any columns from the old one.
		this.columnController = columnController;

	} // setColumnController

	// ############################################################
	// #columns - columns - columns - columns

	private TableColumn createColumn(String text, String modelKey, int tableModelIndex, int width) {

		// -1 means the model has no column for the key; the column then takes the current column
		// count as its model index.
		int tableModelPosition = tableModelIndex;

		if (tableModelPosition == -1)
			tableModelPosition = getColumnModel().getColumnCount();

		TableColumn column = new TableColumn(tableModelPosition);

		column.setHeaderValue(text);

		// Each column gets its own header renderer so setFont and setSortOnClickEnabled can update
		// it; the arrow follows sortOnClickEnabled at creation time.
		MultiLineSortHeaderRenderer headerRenderer = new MultiLineSortHeaderRenderer();

		headerRenderer.setFont(getFont());

		headerRenderer.setShowArrow(sortOnClickEnabled);

		column.setHeaderRenderer(headerRenderer);

		// Index 0 was already set by the TableColumn constructor above, so only positive indices
		// need setting.
		if (tableModelIndex > 0)
			column.setModelIndex(tableModelIndex);

		column.setIdentifier(modelKey);

		int colWidth;

		// A positive width is used as given; zero or negative width is replaced by
		// measureHeaderWidth, so a header text 55 px wide gives 75.
		if (width > 0) {

			colWidth = width;

			column.setWidth(colWidth);

		} else {

			colWidth = measureHeaderWidth(text);

			column.setWidth(colWidth);

		} // if

		// The preferred width is set too so the column keeps this width when the table lays out
		// its columns.
		column.setPreferredWidth(colWidth);

		return column;

	} // createColumn

	/**
	 * Get the list of tableColumns
	 * 
	 * @return List
	 */
	public List getColumns2() {

		// A copy, so callers can change the list without touching the controller.
		return new ArrayList(columnController.getColumns());

	} // getColumns2

	/**
	 * Returns the width possible for 'text'
	 * 
	 * @param text
	 *            String
	 * @return int
	 */
	public int measureHeaderWidth(String text) {

		// Header width plus 20 px of padding, for example 55 + 20 = 75. The padding presumably
		// leaves room for the sort arrow drawn by MultiLineSortHeaderRenderer.
		int pad = 20;

		// Measured with the header's font, which setFont keeps equal to the table font.
		FontMetrics fm = getTableHeader().getFontMetrics(getTableHeader().getFont());

		int w = fm.stringWidth(text);

		return w + pad;
	} // measureHeaderWidth

	///////////////////////////////////////////////
	// #search on column
	///////////////////////////////////////////////

	protected void searchFromHeader() {

		// Relies on the column recorded by the header popup still being in the view; the header
		// text, not the model column name, is handed to the search controller.
		int vIndex = getColumnModel().getColumnIndex(popupOnColumn);

		TableColumn tableColumn = getColumnModel().getColumn(vIndex);

		String _columnName = (String) tableColumn.getHeaderValue();

		searchController.beginSearch(popupOnColumn, _columnName);

	} // searchFromHeader

	protected void select() {

		// Same steps as searchFromHeader, handing the column to the select controller instead.
		int vIndex = getColumnModel().getColumnIndex(popupOnColumn);

		TableColumn tableColumn = getColumnModel().getColumn(vIndex);

		String _columnName = (String) tableColumn.getHeaderValue();

		selectController.beginSelect(popupOnColumn, _columnName);

	} // select

	/**
	 * Search the key of the column by setting the editor
	 * 
	 * @param columnKey
	 *            String
	 */
	public void searchColumn(String columnKey) {

		// Unlike searchFromHeader, passes JTable's column name for the view index, which comes
		// from the model rather than from the header text.
		int vIndex = getColumnIndexByKey(columnKey);

		String columnName = getColumnName(vIndex);

		searchController.beginSearch(columnKey, columnName);

	} // searchColumn

	/**
	 * Reset the colum key set from the header menu
	 */
	public void clearPopupColumn() {
		popupOnColumn = null;
	} // clearPopupColumn

	// ############################################################
	// #modifiers - modifiers - modifiers

	/**
	 * Add a TableColumn to the Table and create a column in the controller
	 * 
	 * @param columnSpec
	 *            ColumnSpec
	 * @return TableColumn
	 */
	public TableColumn addColumnSpec(ColumnSpec columnSpec) {

		String key = columnSpec.getKey();

		// The model column index is looked up by key, so the new column reads the model column
		// with the same key.
		int index = tableModel.getColumnIndex(key);

		String text = columnSpec.getText();

		// Width from the spec; createColumn measures the header when it is 0 or negative.
		TableColumn column = createColumn(text, key, index, columnSpec.getWidth());

		// The column is registered in the controller; unlike addColumnEntry, this method does not
		// call setColumnVisible itself.
		columnController.addColumn(text, key, column, index);

		return column;

	} // addColumnSpec

	/**
	 * Add an existent TableColumn to the Table and create a column in the controller
	 * 
	 * @param text
	 *            String
	 * @param key
	 *            String
	 * @param column
	 *            TableColumn
	 */
	public void addColumnEntry(String text, String key, TableColumn column, int modelIndex) {

		// Registers an already built column and then shows it, which fires a structure update.
		columnController.addColumn(text, key, column, modelIndex);

		setColumnVisible(key, true);

	} // addColumnEntry

	/**
	 * Add a list of ColumnSpec to the Table
	 * 
	 * @see addColumnSpec
	 * @param columns
	 *            List
	 */
	public void addColumns(List columns) {

		// Each element must be a ColumnSpec; columns are added in list order.
		for (int i = 0; i < columns.size(); i++) {

			ColumnSpec columnSpec = (ColumnSpec) columns.get(i);

			addColumnSpec(columnSpec);

		} // for i

	} // addColumns

	/**
	 * Check if the user added a column with key
	 * 
	 * @param key
	 *            String
	 * @return boolean
	 */
	public boolean isColumnPresent(String key) {

		return columnController.existColumn(key);

	} // isColumnPresent

	/**
	 * Get the list of all the hidden tableColumns
	 * 
	 * @return List
	 */
	public List getHiddenColumns() {

		// Copy of the controller's hidden columns.
		return new LinkedList(columnController.getHiddenColumns());

	} // getHiddenColumns

	/**
	 * Get all the keys of the tableColumns
	 * 
	 * @return List
	 */
	public List getColumnKeys() {

		// Copy of the controller's columns list, the same data getColumns2 returns.
		return new ArrayList(columnController.getColumns());

	} // getColumnKeys

	/**
	 * Get the keys of the visible tableColumn
	 * 
	 * @return List of column keys
	 */
	public List getVisibleIdentifiers() {

		List list = new ArrayList();

		TableColumnModel columnModel = getColumnModel();

		// Identifiers of the columns in the JTable column model, in view order, so hidden columns
		// are absent.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {

			list.add(columnModel.getColumn(i).getIdentifier());

		} // for

		return list;

	} // getVisibleIdentifiers

	/**
	 * Show or hide the tableColumn
	 * 
	 * @param key
	 *            String
	 * @param isVisible
	 *            boolean
	 */
	public void setColumnVisible(String key, boolean isVisible) {

		// Nothing happens when the column is already in the requested state, so repeated calls
		// fire no events.
		if (isVisible == isColumnVisible(key))
			return;

		// The controller updates its own visibility record and returns the column, or null for a
		// key it cannot show or hide.
		TableColumn column = columnController.setColumnVisible(key, isVisible);

		if (column == null)
			return;

		if (isVisible)
			addColumn(column);
		else
			removeColumn(column);

		// Passed through the tableChanged override so the selection is saved and restored around
		// JTable's HEADER_ROW handling.
		tableChanged(tableStructureChanged);

	} // setColumnVisible

	@Override
	public void moveColumn(int fromPosition, int toPosition) {

		// The view move comes first, then the same move in the controller so both keep the same
		// order; any exception is printed with the column count instead of thrown.
		try {

			getTableHeader().getColumnModel().moveColumn(fromPosition, toPosition);

			columnController.moveColumn(fromPosition, toPosition);

		} catch (Exception e) {

			System.err.println("MoveColumn " + "From -> " + fromPosition + " To -> " + toPosition + " " + getTableHeader().getColumnModel().getColumnCount());

		}

	} // moveColumn

	/**
	 * Returns false without sorting when the key has no comparator; sortType is one of the order
	 * constants.
	 */
	public boolean setColumnSortOrder(String columnKey, byte sortType) {

		// # comparator for new order
		ColumnComparator columnComparator = columnController.getComparator(columnKey);

		if (columnComparator == null)
			return false;

		// #select previous selection to resore later
		saveSelection();

		// #manage row controller to sort rows
		rowController.sortBy(columnKey, columnComparator, sortType);

		// #on sort save arrows
		getTableHeader().repaint();

		// Restores the selection saved above after the rows were reordered.
		refresh(false, true);

		return true;

	} // setColumnSortOrder

	///////////////////////////////////////////////
	// #restore sort state
	///////////////////////////////////////////////

	public void restoreSortState(int primarySortPosition, List sortData) {

		// sortData holds one single-entry map per saved sort; the one at primarySortPosition is
		// restored. Its value is a six-element list: primary key, primary descending flag,
		// secondary key and flag, tertiary key and flag.
		Map sortByColumns = (Map) sortData.get(primarySortPosition);

		// set internal var
		getRowController().setSortData(primarySortPosition, sortData);

		// Only the first value of the map is read.
		List columnIndexInfo = (List) sortByColumns.values().iterator().next();

		Object primarySortKey = columnIndexInfo.get(0);

		// A null primary key means nothing was sorted, so any existing sort is cleared.
		if (primarySortKey == null) {

			// no sort data
			clearSort();

			return;

		} // if

		// set used columns to filter the row data to restore
		List usedColumnsKeys = new LinkedList();

		// Keys already in the chain; a later slot naming one of them is skipped so a column never
		// breaks its own ties.
		usedColumnsKeys.add(primarySortKey);

		// get all the comparator

		TieBreakingRowSorter primaryComparator = (TieBreakingRowSorter) getColumnController().getComparator((String) primarySortKey);

		// Comparators here must be TieBreakingRowSorter instances, as createSorter builds them; a
		// primary key without a comparator stops the restore.
		if (primaryComparator == null)
			return;

		// The direction is applied at the end by setColumnSortOrder; the chain below is rebuilt
		// from scratch by clearing the primary's tie-breaker first.
		boolean primaryDesc = (Boolean) columnIndexInfo.get(1);

		// restore primary
		primaryComparator.setComparator(null);

		// lastComparator is where the tertiary sorter gets attached: the secondary if one was
		// linked, otherwise the primary.
		TieBreakingRowSorter lastComparator = primaryComparator;

		TieBreakingRowSorter newTieWith = primaryComparator;

		Object tieBreakerSortKey = columnIndexInfo.get(2);

		// restore tie comparator

		if (tieBreakerSortKey != null) {

			// For example [price, TRUE, name, FALSE, price, TRUE] sorts price descending with ties
			// by name ascending, and the third slot is skipped because price is already used.
			if (usedColumnsKeys.contains(tieBreakerSortKey) == false) {

				usedColumnsKeys.add(tieBreakerSortKey);

				newTieWith = (TieBreakingRowSorter) getColumnController().getComparator((String) tieBreakerSortKey);

				((TieBreakingRowSorter) newTieWith).setColumnName((String) tieBreakerSortKey);

				// TRUE in the saved flag means descending.
				byte tbOrderType = (Boolean) columnIndexInfo.get(3) ? DESCENDING_ORDER : ASCENDING_ORDER;

				((TieBreakingRowSorter) newTieWith).setSortOrder(tbOrderType);

				((TieBreakingRowSorter) newTieWith).setComparator(null);

				primaryComparator.setComparator(newTieWith);

				lastComparator = newTieWith;

			} // if

		} // if

		// restore tertiary comparator

		if ((tieBreakerSortKey = columnIndexInfo.get(4)) != null && usedColumnsKeys.contains(tieBreakerSortKey) == false) {

			// The tertiary sorter gets the same column name, order and cleared chain as the
			// secondary did.
			newTieWith = (TieBreakingRowSorter) getColumnController().getComparator((String) tieBreakerSortKey);

			((TieBreakingRowSorter) newTieWith).setColumnName((String) tieBreakerSortKey);

			byte tbOrderType = (Boolean) columnIndexInfo.get(5) ? DESCENDING_ORDER : ASCENDING_ORDER;

			((TieBreakingRowSorter) newTieWith).setSortOrder(tbOrderType);

			((TieBreakingRowSorter) newTieWith).setComparator(null);

			// Linked after the secondary, or directly after the primary when no secondary was
			// linked.
			lastComparator.setComparator(newTieWith);

		} // if

		// Applies the rebuilt chain through the primary column, which also saves and restores the
		// selection and refreshes the rows.
		setColumnSortOrder((String) primarySortKey, primaryDesc ? DESCENDING_ORDER : ASCENDING_ORDER);

	} // restoreSortState

	/**
	 * Removes any sort with the same selection bracketing and header repaint as
	 * setColumnSortOrder.
	 */
	public void clearSort() {

		// #select previous selection to resore later
		saveSelection();

		// #manage row controller to sort rows
		rowController.clearSort();

		// #on sort save arrows
		getTableHeader().repaint();

		refresh(false, true);

	} // clearSort

	public void setColumnComparator(String columnKey, Comparator comparator) {

		// A null comparator gives a null sorter through createSorter.
		columnController.setSortable(columnKey, createSorter(comparator));

	} // setColumnComparator

	public void setSortOnClickEnabled(boolean status) {

		sortOnClickEnabled = status;

		// Only columns in the view are updated; hidden columns keep the arrow setting they had,
		// and new columns take the flag in createColumn.
		int columnCount = getColumnCount();

		for (int i = 0; i < columnCount; i++) {

			TableColumn tableColumn = getColumnModel().getColumn(i);

			TableCellRenderer renderer = tableColumn.getHeaderRenderer();

			if (renderer instanceof MultiLineSortHeaderRenderer) {

				((MultiLineSortHeaderRenderer) renderer).setShowArrow(sortOnClickEnabled);

			} // if

		}

	} // setSortOnClickEnabled

	protected ColumnComparator createSorter(Comparator comparator) {

		if (comparator == null)
			return null;

		// The sorter compares rows of tableModel with the given comparator; restoreSortState casts
		// column comparators to this type.
		return new TieBreakingRowSorter(tableModel, comparator);

	} // createSorter

	// ############################################################
	// #rowController - rowController - rowController - rowController

	/**
	 * Replaces the row controller and reloads the rows of the current model.
	 * 
	 * @param sortedRowModel
	 *            AbstractSortableTable
	 */
	public void setRowController(AbstractSortableTable sortedRowModel) {

		// The old controller is detached from this table before being replaced.
		if (rowController != null)
			rowController.clearAndDetach(this);

		rowController = sortedRowModel;

		// Re-running setModel feeds every model row to the new controller as one INSERT event.
		setModel(getModel());

	} // setRowController

	// ############################################################
	// #appearance - appearance - appearance - appearance

	public TableAppearance getTableView() {

		return tableView;

	} // getTableView

	// ############################################################
	// #aux methods - aux methods - aux methods - aux methods

	public void moveRow(int fromRow, int toRow) {

		// Both the old and the new position are redrawn through the tableChanged override.
		rowController.move(fromRow, toRow);

		TableModelEvent tableModelEvent1 = new TableModelEvent(getModel(), fromRow, fromRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE);

		tableChanged(tableModelEvent1);

		TableModelEvent tableModelEvent2 = new TableModelEvent(getModel(), toRow, toRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE);

		tableChanged(tableModelEvent2);

	} // moveRow

	public Integer getCurrentRowCount() {

		// Returns the row controller's sort index, boxed.
		return new Integer(getRowController().getSortIndex());

	} // getCurrentRowCount

	///////////////////////////////////////////////
	// #wrappers for the row controller
	///////////////////////////////////////////////

	public List getRowSortState() {

		return getRowController().getSortData();

	} // getRowSortState

	public List getColumnFilters() {

		return getColumnController().getColumnFilters();

	} // getColumnFilters

	public List getColumnSettings() {

		return getColumnController().getColumnSettings();

	} // getColumnSettings

	///////////////////////////////////////////////
	// #filters info for the row controller
	///////////////////////////////////////////////

	public void applyFilters(RowFilter[] rowFilters) {

		// The selection is saved before the filter change and restored by the refresh below.
		saveSelection();

		// The filter controller may adjust the array before it reaches the row controller;
		// listeners get the adjusted one.
		if (filterController != null)
			rowFilters = filterController.filterColumns(rowFilters);

		rowController.setFilters(rowFilters);

		refresh(false, true);

		notifyRowFilters(rowFilters);

	} // applyFilters

	public void addFilter(RowFilter compositeFilter) {

		saveSelection();

		// The filter is added to those already applied; listeners then get the full applied set.
		rowController.addFilter(compositeFilter);

		refresh(false, true);

		notifyRowFilters(rowController.getAppliedFilters());

	} // addFilter

	public void removeFilter(RowFilter compositeFilter) {

		saveSelection();

		rowController.removeFilter(compositeFilter);

		refresh(false, true);

		notifyRowFilters(rowController.getAppliedFilters());

	} // removeFilter

	public RowFilter[] getFilters() {
		return rowController.getAppliedFilters();
	}

	@Override
	public void setSelectionBackground(Color color) {

		// JTable keeps its own copy; once the appearance exists it also gets the color, and the
		// getter below reads from it.
		super.setSelectionBackground(color);

		if (tableView != null)
			tableView.setSelectionBackground(color);

	} // setSelectionBackground

	public void setSelectionBackgroundFor(Object rowKey) {

		// Per-row selection settings are stored in the appearance; no redraw is fired here.
		tableView.setSelectionBackground(rowKey);

	} // setSelectionBackgroundFor

	public void setSelectionForegroundFor(Object rowKey) {

		tableView.setSelectionForeground(rowKey);

	} // setSelectionForegroundFor

	@Override
	public void setSelectionForeground(Color color) {

		super.setSelectionForeground(color);

		if (tableView != null)
			tableView.setSelectionForeground(color);

	} // setSelectionForeground

	@Override
	public Color getSelectionBackground() {

		// Before the appearance exists, during JTable's construction, JTable's own value is used.
		if (tableView == null)
			return super.getSelectionBackground();

		return tableView.getSelectionBackground();

	} // getSelectionBackground

	@Override
	public Color getSelectionForeground() {

		if (tableView == null)
			return super.getSelectionForeground();

		return tableView.getSelectionForeground();

	} // getSelectionForeground

	public void setCellFont(final Object rowKey, String columnKey, Font font) {

		// Per-cell setters store the setting in the appearance and then fire an update for that
		// one cell, only if its row and column are shown.
		tableView.setCellFont(rowKey, columnKey, font);

		fireCellUpdated(rowKey, columnKey);

	} // setCellFont

	@Override
	public void setFont(Font font) {

		// While the appearance does not exist yet the font goes to JTable; afterwards it goes to
		// the appearance, which getFont reads.
		if (tableView == null)
			super.setFont(font);
		else
			applyFont(font);

		// same as header font
		Enumeration e = getColumnModel().getColumns();

		// Header renderers of the columns in the view and the header itself follow the table font
		// so header and cells match.
		while (e.hasMoreElements()) {

			TableColumn element = (TableColumn) e.nextElement();

			TableCellRenderer renderer = element.getHeaderRenderer();

			if (renderer instanceof MultiLineSortHeaderRenderer)

				((MultiLineSortHeaderRenderer) renderer).setFont(font);

		} // while

		getTableHeader().setFont(font);

	} // setFont

	@Override
	public Font getFont() {

		if (tableView == null)
			return super.getFont();

		return tableView.getCurrentFont();

	} // getFont

	private void applyFont(Font font) {

		tableView.setFont(font);

		// Row height follows the font: a font 15 px high gives rows 17 px high.
		setRowHeight(getFontMetrics(font).getHeight() + 2);

		refreshAll();

	} // applyFont

	/**
	 * Sets an int value at the specified cell coordinates
	 * 
	 * @param rowKey
	 *            Object
	 * @param columnKey
	 *            String
	 * @param fontKey
	 *            int
	 */
	public void setCellIntValue(final Object rowKey, final String columnKey, final int fontKey) {

		tableView.setCellInt(rowKey, columnKey, fontKey);

		fireCellUpdated(rowKey, columnKey);

	} // setCellIntValue

	public void setGridGap(int fontSize) {

		// The value goes to the appearance's setFontSize, followed by a full refresh.
		tableView.setFontSize(fontSize);

		refreshAll();

	} // setGridGap

	public void setCellValue(final Object rowKey, final String columnKey, Object renderObject) {

		tableView.setCellForeground(rowKey, columnKey, renderObject);

		fireCellUpdated(rowKey, columnKey);

	} // setCellValue

	public void setRowSelectionColor(Object rowKey) {

		// Row-wide settings like this one redraw every row, unlike the keyed row setters below
		// that redraw one row.
		tableView.setForeground(rowKey);

		refreshAll();

	} // setRowSelectionColor

	public void setCellObject(final Object rowKey, final String columnKey, Object color) {

		tableView.setCellBackground(rowKey, columnKey, color);

		fireCellUpdated(rowKey, columnKey);

	} // setCellObject

	public void setRowHighlight(Object rowKey) {

		tableView.setBackground(rowKey);

		refreshAll();

	} // setRowHighlight

	public void setColumnIntSetting(String columnKey, int height) {

		// Per-column setters store the setting in the appearance and redraw the whole column when
		// it is shown.
		tableView.setColumnInt(columnKey, height);

		fireColumnUpdated(columnKey);

	} // setColumnIntSetting

	public void setRowIntSetting(final Object rowKey, final int height) {

		// Per-row setters store the setting in the appearance and redraw that row when it has a
		// visible view index.
		tableView.setRowInt(rowKey, height);

		fireRowUpdated(rowKey);

	} // setRowIntSetting

	public void setColumnFont(String columnKey, Font cellFont) {

		tableView.setColumnFont(columnKey, cellFont);

		fireColumnUpdated(columnKey);

	} // setColumnFont

	public void setRowFont(final Object rowKey, Font cellFont) {

		tableView.setRowFont(rowKey, cellFont);

		fireRowUpdated(rowKey);

	} // setRowFont

	public void setColumnObject(String columnKey, Object color) {

		tableView.setColumnBackground(columnKey, color);

		fireColumnUpdated(columnKey);

	} // setColumnObject

	public void setRowObject(final Object rowKey, Object color) {

		tableView.setRowBackground(rowKey, color);

		fireRowUpdated(rowKey);

	} // setRowObject

	public void setColumnRenderer(String columnKey, Object renderObject) {

		tableView.setColumnForeground(columnKey, renderObject);

		fireColumnUpdated(columnKey);

	} // setColumnRenderer

	public void setRowRenderer(final Object rowKey, Object renderObject) {

		tableView.setRowForeground(rowKey, renderObject);

		fireRowUpdated(rowKey);

	} // setRowRenderer

	public void setDefaultFormat(Format format) {

		// The default format is only stored; nothing is redrawn until the next refresh.
		tableView.setDefaultFormat(format);

	} // setDefaultFormat

	///////////////////////////////////////////////
	// #data format - data format - data format
	///////////////////////////////////////////////

	public void setColumnFormat(String columnKey, Format format) {

		tableView.setColumnFormat(columnKey, format);

		fireColumnUpdated(columnKey);

	} // setColumnFormat

	public void setRowFormat(final Object rowKey, Format format) {

		tableView.setRowFormat(rowKey, format);

		fireRowUpdated(rowKey);

	} // setRowFormat

	public void setCellFormat(final Object rowKey, final String columnKey, Format format) {

		tableView.setCellFormat(rowKey, columnKey, format);

		fireCellUpdated(rowKey, columnKey);

	} // setCellFormat

	///////////////////////////////////////////////
	// #data format - data format - data format
	///////////////////////////////////////////////

	public void setColumnRendererObject(String columnKey, ExtendedCellRenderer format) {

		tableView.setColumnRenderer(columnKey, format);

		fireColumnUpdated(columnKey);

	} // setColumnRendererObject

	public void setRowRendererObject(final Object rowKey, ExtendedCellRenderer format) {

		tableView.setRowRenderer(rowKey, format);

		fireRowUpdated(rowKey);

	} // setRowRendererObject

	public void setCellRenderer(final Object rowKey, final String columnKey, ExtendedCellRenderer renderObject) {

		tableView.setCellRenderer(rowKey, columnKey, renderObject);

		fireCellUpdated(rowKey, columnKey);

	} // setCellRenderer

	///////////////////////////////////////////////
	// #data format - data format - data format
	///////////////////////////////////////////////

	public void setDefaultRenderer(ExtendedCellRenderer tableCellRenderer) {

		// Full refresh, since any cell may use the default renderer.
		tableView.setDefaultRenderer(tableCellRenderer);

		refreshAll();

	} // setDefaultRenderer

	///////////////////////////////////////////////
	// #data format - data format - data format
	///////////////////////////////////////////////

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {

		// The renderer is chosen by keys: the appearance's renderer for this row and column, else
		// JTable's default. Rows without a key and columns without an internal name go straight to
		// JTable.
		Object rowKey = rowController.getRowKey(row);

		if (rowKey == null)
			return super.getCellRenderer(row, column);

		// The view column is converted to its model index before the internal name is looked up.
		String columnKey = columnController.getColumnInternalName(convertColumnIndexToModel(column));

		if (columnKey == null)
			return super.getCellRenderer(row, column);

		ExtendedCellRenderer renderer = tableView.getRenderer(rowKey, columnKey);

		if (renderer != null)
			return renderer;

		return super.getCellRenderer(row, column);

	} // getCellRenderer

	public TableCellRenderer getCellRendererFor(Object rowKey, String columnKey) {

		return tableView.getRenderer(rowKey, columnKey);

	} // getCellRendererFor

	// ############################################################
	// #fire events - fire events - fire events - fire events

	public void fireColumnUpdated(String columnKey) {

		// column negativa o inesistente con la vista
		int columnModelIndex = 0;

		try {

			// An unknown key leaves without firing.
			columnModelIndex = columnController.getColumnModelIndex(columnKey);

		} catch (IllegalArgumentException e) {

			// colonna inesistente nella vista
			return;

		} // try

		// refresh the column
		TableModelEvent modelEvent = new TableModelEvent(tableModel, 0, Integer.MAX_VALUE, columnModelIndex, 0);

		// The event covers rows 0 to Integer.MAX_VALUE in one model column with type 0, UPDATE,
		// and is sent only when the column is shown.
		if (columnController.isColumnVisible(columnKey) == false)
			return;

		fireEvent(modelEvent);

	} // fireColumnUpdated

	public void fireRowUpdated(Object rowKey) {

		// The row key is turned into its current view index.
		fireRowChanged(rowController.getRowIndex(rowKey), rowKey);

	} // fireRowUpdated

	protected void fireRowChanged(int tableIndex, Object rowKey) {

		// Nothing is fired for keys that are unknown or filtered out.
		if (tableIndex == -1 || rowController.isVisible(rowKey) == false)
			return;

		fireEvent(new TableModelEvent(tableModel, tableIndex, tableIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));

	} // fireRowChanged

	protected void fireFullRefresh() {

		// A HEADER_ROW event, so JTable treats it as a structure change and clears the selection;
		// callers must save and restore it themselves.
		fireEvent(new TableModelEvent(tableModel, TableModelEvent.HEADER_ROW, TableModelEvent.HEADER_ROW, TableModelEvent.ALL_COLUMNS, 0));

	} // fireFullRefresh

	public void fireEvent(TableModelEvent modelEvent) {

		// Goes straight to JTable, skipping listener dispatch and selection handling.
		notifyTableChanged(modelEvent);

	} // fireEvent

	protected void fireCellUpdated(final Object rowKey, String columnKey) {

		int columnModelIndex = 0;

		try {

			columnModelIndex = columnController.getColumnModelIndex(columnKey);

		} catch (IllegalArgumentException e) {

			// header cell
			return;

		} // try

		int tableIndex = rowController.getRowIndex(rowKey);

		// Fired only when the column is shown and the row has a visible view index.
		if (columnController.isColumnVisible(columnKey) == false || tableIndex == -1 || rowController.isVisible(rowKey) == false)
			return;

		fireEvent(new TableModelEvent(tableModel, tableIndex, tableIndex, columnModelIndex, TableModelEvent.UPDATE));

	} // fireCellUpdated

	public void fireRangeUpdated(int firstRow, int lastRow) {

		// firstRow and lastRow must already be view rows.
		fireEvent(new TableModelEvent(tableModel, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));

	} // fireRangeUpdated

	public void refreshAll() {

		// Saves the selection, redraws everything and restores it.
		refresh(true, true);

	} // refreshAll

	public void refresh(boolean query, boolean resize) {

		// query true saves the selection first and resize true restores it afterwards. With
		// (false, true), as used after sorting or filtering, the caller must already have called
		// saveSelection so the depth count stays paired.
		if (query)
			// salva selezione
			saveSelection();

		// Update for rows 0 to Integer.MAX_VALUE and all columns, so every row is redrawn after
		// order or filter changes.
		fireEvent(new TableModelEvent(tableModel, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS, 0));

		if (resize)
			// ripristina la selezione
			restoreSelection();

	} // refresh

	protected void refreshStructure() {

		// The structure event is wrapped in save and restore because JTable drops the selection on
		// HEADER_ROW events.
		saveSelection();

		fireEvent(tableStructureChanged);

		restoreSelection();

	} // refreshStructure

	// ############################################################
	// #remove data - remove data - remove data - remove data

	public void removeRow(int tableIndex) {

		// The row controller drops the row first, then JTable is told about the deleted view row
		// through the tableChanged override.
		rowController.remove(tableIndex);

		tableChanged(new TableModelEvent(getModel(), tableIndex, tableIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));

	} // removeRow

	// ############################################################
	// #TableModelListener - TableModelListener - TableModelListener

	@Override
	public int getRowCount() {

		// rowController is null while JTable's own constructor asks for the row count.
		if (rowController == null)
			return 0;

		return rowController.getRowCount();

	} // getRowCount

	/**
	 * Return the value mapped by the KeyedTablemodel
	 */
	@Override
	public Object getValueAt(int row, int columnIndex) {

		// The view row is mapped to its model row before the model is read, and the column is
		// converted to the model's index.
		int sortedIndex = rowController.toSortedIndex(row);

		TableModel model = getModel();

		return model.getValueAt(sortedIndex, convertColumnIndexToModel(columnIndex));

	} // getValueAt

	/**
	 * Returns the column key at the given view index
	 * 
	 * @param columnIndex
	 *            int
	 * @return String
	 */
	public String getColumnKey(int columnIndex) {
		return (String) getColumnModel().getColumn(columnIndex).getIdentifier();
	} // getColumnKey

	private boolean insertRowAt(int vindex, Object rowKey) {

		// The row controller decides whether the key belongs at view index vindex; when not,
		// nothing is fired and false is returned.
		boolean matched = rowController.matchesRowKey(vindex, rowKey);

		if (matched == false)
			return false;

		// The INSERT event uses the key's model row.
		int tableModelIndex = tableModel.getRowByKey(rowKey);

		TableModelEvent tableModelEvent = new TableModelEvent(tableModel, tableModelIndex, tableModelIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);

		tableChanged(tableModelEvent);

		return true;

	} // insertRowAt

	public boolean moveRowTo(int newVIndex, Object rowKey) {

		int oldIndex = rowController.getRowIndex(rowKey);

		// An unknown key or no movement returns false; otherwise the row leaves its old view
		// position and is reinserted at the new one.
		if (oldIndex == -1 || oldIndex == newVIndex)
			return false;

		rowController.remove(oldIndex);

		return insertRowAt(newVIndex, rowKey);

	} // moveRowTo

	public void setDrawer(ColumnListenerRegistryHandler renderHandler, String columnKey) {

		// Handlers are kept per column key by the drawing controller.
		drawingController.addHandler(renderHandler, columnKey);

	} // setDrawer

	public int getColumnIndexByKey(String columnKey) {

		// Column identifiers are the column keys set in createColumn, so the key finds the view
		// index.
		return getColumnModel().getColumnIndex(columnKey);

	} // getColumnIndexByKey

	public void setSearchEnabled(String columnKey, boolean status) {

		// The controller is created on first use; columns never marked stay non-searchable.
		if (searchController == null)

			searchController = new TableSearchController(this, containerSettings, textSettings);

		searchController.setSearchable(columnKey, status);

	} // setSearchEnabled

	public void setSelectEnabled(String columnKey, boolean status) {

		if (selectController == null)

			selectController = new SelectController(this, containerSettings, textSettings);

		selectController.setSelectable(columnKey, status);

	} // setSelectEnabled

	public void setCopyToExcelEnabled(boolean status) {

		// The flag is recorded and the copy support installed on or removed from this table.
		copyToExcelEnabled = status;

		if (status)

			excelAdapter.install(this);

		else

			excelAdapter.uninstall();

	} // setCopyToExcelEnabled

	public void setFilter(String columnKey, boolean caseSensitive, Comparator comparator) {

		// Created here, as in getFilterController, when still missing.
		if (filterController == null)
			filterController = new ColumnFilterHandler(this, textSettings, getFilters());

		filterController.setComparator(columnKey, caseSensitive, comparator);

	} // setFilter

	public void setExcelFlag(boolean useHeaders) {

		excelAdapter.setCopyHeaders(useHeaders);

	} // setExcelFlag

	// ############################################################
	// #model events - model events - model events - model events

	public void addModelListener(ModelDataListener modelDataListener) {

		// row controllers are notified first
		if (modelDataListener instanceof AbstractSortableTable)
			tableModelListeners.add(0, modelDataListener);
		else
			tableModelListeners.add(modelDataListener);

	} // addModelListener

	public void removeModelListener(ModelDataListener modelDataListener) {

		tableModelListeners.remove(modelDataListener);

	} // removeModelListener

	@Override
	public void tableChanged(TableModelEvent event) {

		// Ignored until construction finished; see initialized.
		if (initialized == false)
			return;

		// Depth before this call, used by the catch below.
		int savedDepth = alreadySavedSelection;

		try {

			// Paired with restoreSelection at the end, or with the refresh or restore done before
			// an early return.
			saveSelection();

			// Plain TableModelEvents go straight to JTable inside the save and restore.
			if (event instanceof ListTableModelEvent == false) {

				// normal table model

				fireEvent(event);

			} else {

				ListTableModelEvent listEvent = (ListTableModelEvent) event;

				// Events with firstRow -1 have no row range; they are offered to the model
				// listeners and then passed on as they are.
				if (listEvent == null || listEvent.getFirstRow() == -1) {

					// dummy events

					dispatchUnranged(listEvent);

					// Passed on unchanged apart from being copied.
					fireToJTableEvent.copyFrom(listEvent);

				} else {

					int type = listEvent.getType();

					if (type == TableModelEvent.INSERT) {

						// If any listener handled the inserted rows, everything is redrawn instead
						// of forwarding; otherwise the copy's row range is adjusted by the row
						// controller before JTable sees it.
						if (dispatchInsert(listEvent)) {

							refresh(false, true);

							return;

						} // if

						fireToJTableEvent.copyFrom(listEvent);

						rowController.clampRowRange(fireToJTableEvent);

					} else if (type == TableModelEvent.DELETE) {

						// confirm for delete
						int firstRow = listEvent.getFirstRow();

						int lastRow = listEvent.getLastRow();

						// range holds the deleted rows in view terms; the event's model rows are
						// set back afterwards so the listeners see the model range.
						Range range = rowController.getRowRange(listEvent);

						listEvent.setFirstRow(firstRow);

						listEvent.setLastRow(lastRow);

						// As for inserts, a listener that handled the deletion triggers a full
						// refresh.
						if (dispatchDelete(listEvent)) {

							refresh(false, true);

							return;

						} // if

						// JTable gets the deletion with the view range from getRowRange.
						fireToJTableEvent.copyFrom(listEvent);

						fireToJTableEvent.setFirstRow(range.min);

						fireToJTableEvent.setLastRow(range.max);

						fireEvent(fireToJTableEvent);

					} else {

						// tutti gli altri eventi gestiti dal supporto
						// UI/model dei dati

						if (listEvent.getColumn() == ListTableModelEvent.ALL_COLUMNS) {

							// A whole-row update reaching past the last view row, such as rows 0
							// to Integer.MAX_VALUE, is treated as a structure change and forwarded
							// as is.
							if (listEvent.getLastRow() >= getRowCount()) {

								dispatchStructure(listEvent);

								fireToJTableEvent.copyFrom(listEvent);

							} else {

								// Otherwise it is a row range update; a listener that handled it
								// triggers a full refresh.
								if (dispatchPartialUpdate(listEvent)) {

									refresh(false, true);

									return;

								} // if

								fireToJTableEvent.copyFrom(listEvent);

								rowController.clampRowRange(fireToJTableEvent);

							} // if

						} else {

							// Single-column update, with the same choice between full refresh and
							// forwarding.
							if (dispatchColumnUpdate(listEvent)) {

								refresh(false, true);

								return;

							} // if

							fireToJTableEvent.copyFrom(listEvent);

							rowController.clampRowRange(fireToJTableEvent);

							// When none of the updated rows falls inside the visible rectangle,
							// nothing is forwarded; the selection is restored before returning to
							// keep the save count paired.
							if (isRowsVisible(listEvent) == false) {

								restoreSelection();

								return;

							} // if

						} // if

					} // if

				} // if

				// Forwarding is skipped when isEventFiltered finds none of the event's keys in the
				// view.
				if (isEventFiltered(listEvent) == false)

					fireEvent(fireToJTableEvent);

			} // if

			// Closes the save made at the start for every path that did not return early.
			restoreSelection();

		} catch (Exception e) {

			// Exceptions are only printed. When one is thrown before this call's save was closed,
			// the nesting counter is brought back and the selection restored here.
			e.printStackTrace();

			if (alreadySavedSelection > savedDepth) {

				alreadySavedSelection = savedDepth + 1;

				restoreSelection();

			} // if

		} // try

	} // tableChanged

	private boolean isEventFiltered(ListTableModelEvent listEvent) {

		// Events for a column that is not shown are forwarded; for the rest, isRowsUnmapped
		// decides.
		if (isColumnMatch(listEvent) == false)
			// not good with this table
			return false;

		if (isRowsUnmapped(listEvent) == false)
			return false;

		// good changes
		return true;

	} // isEventFiltered

	private boolean isColumnMatch(ListTableModelEvent listEvent) {

		// ALL_COLUMNS always matches; other model columns match when the controller shows them.
		int modelColumn = listEvent.getColumn();

		if (modelColumn == ListTableModelEvent.ALL_COLUMNS)
			return true;

		return columnController.isModelColumnVisible(modelColumn);

	} // isColumnMatch

	private boolean isRowsUnmapped(ListTableModelEvent listEvent) {

		List keys = listEvent.getKeys();

		int unmapped = 0;

		// Counts keys without a view row; the result is true only when every key is unmapped, so
		// keys [a, b] both filtered out give 2 == 2. An empty key list also gives true.
		for (int i = keys.size() - 1; i >= 0; i--) {

			if (rowController.getRowIndex(keys.get(i)) != -1)
				continue;

			// this row does not match the filter
			unmapped++;

		} // for i

		if (unmapped == keys.size())

			return true;

		return false;

	} // isRowsUnmapped

	private boolean isRowsVisible(ListTableModelEvent listEvent) {

		List keys = listEvent.getKeys();

		// Smallest and largest view index among the event's keys; keys without a view row are
		// skipped.
		int lastIndex = Integer.MIN_VALUE;

		int minIndex = Integer.MAX_VALUE;

		for (int i = 0; i < keys.size(); i++) {

			Object rowKey = keys.get(i);

			int vIndex = rowController.getRowIndex(rowKey);

			if (vIndex == -1)
				continue;

			if (lastIndex < vIndex)
				lastIndex = vIndex;

			if (minIndex > vIndex)
				minIndex = vIndex;

		} // for i

		// The visible pixel range is turned into row numbers by dividing by the row height: a
		// rectangle from y 0 to 400 with 20 px rows covers rows 0 to 20, so rows 25 to 30 count as
		// not visible. When no key has a view row, lastIndex stays at Integer.MIN_VALUE and the
		// result is false.
		Rectangle visibleRect = getVisibleRect();

		int rh = getRowHeight();

		int minY = (int) visibleRect.getMinY();

		int maxY = (int) visibleRect.getMaxY();

		if (minY == 0)

			minY = 0;

		else

			minY = minY / rh;

		if (maxY == 0)

			maxY = 0;

		else

			maxY = maxY / rh;

		// are these rows present in the ConfigurableTable view ?
		if (lastIndex < minY || minIndex > maxY)
			return false;

		return true;

	} // isRowsVisible

	protected void applyModel(TableModel dataModel) {

		// Sets the model through JTable only, without reloading rows into the row controller as
		// setModel does.
		super.setModel(dataModel);

	} // applyModel

	@Override
	public void setModel(TableModel dataModel) {

		// this resets internal data sources
		super.setModel(dataModel);

		// An empty model sends no load event.
		int rowCount = dataModel.getRowCount();

		if (rowCount == 0)
			return;

		// Returns early during super(model), when rowController is still null, and for models that
		// are not keyed.
		if (rowController == null || dataModel instanceof KeyedTableModel == false)
			// #null-pointer check

			// #class cast check
			return;

		KeyedTableModel tableModel = (KeyedTableModel) dataModel;

		List keys = new LinkedList();

		List data = new LinkedList();

		ListTableModelEvent event = new ListTableModelEvent(tableModel);

		// Collects every model row key and its row data in model order.
		for (int i = 0; i < dataModel.getRowCount(); i++) {

			Object rowKey = tableModel.getRowKey(i);

			keys.add(rowKey);

			Object rowData = tableModel.getRow(rowKey);

			data.add(rowData);

		} // for

		// One INSERT event covering model rows 0 to rowCount - 1, so 0 to 9 for ten rows, with the
		// keys and values attached.
		event.setColumn(TableModelEvent.ALL_COLUMNS);

		event.setFirstRow(0);

		event.setLastRow(dataModel.getRowCount() - 1);

		event.setType(TableModelEvent.INSERT);

		event.getKeys().addAll(keys);

		event.getValues().addAll(data);

		// Routed through the tableChanged override so the row controller and the other
		// ModelDataListeners receive the rows.
		tableChanged(event);

	} // setModel

	// ############################################################
	// #messages - messages - messages - messages

	protected void notifyCellChanged(final Object rowKey, int row, int type) {

		// Update for all columns of the row, sent straight to JTable.
		notifyTableChanged(new TableModelEvent(tableModel, row, row, TableModelEvent.ALL_COLUMNS, type));

	} // notifyCellChanged

	// ############################### changes events

	protected boolean dispatchUnranged(ListTableModelEvent listEvent) {

		boolean used = false;

		for (int i = 0; i < tableModelListeners.size(); i++) {

			// The listener call sits left of || so every listener is called even after one returns
			// true; the result is true when any listener used the event. The dispatch methods
			// below follow the same pattern.
			used = ((ModelDataListener) tableModelListeners.get(i)).onUnranged(listEvent) || used;

		} // for i

		return used;

	} // dispatchUnranged

	protected boolean dispatchInsert(ListTableModelEvent listEvent) {

		boolean used = false;

		for (int i = 0; i < tableModelListeners.size(); i++) {

			used = ((ModelDataListener) tableModelListeners.get(i)).onInsert(listEvent) || used;

		} // for i

		return used;

	} // dispatchInsert

	protected boolean dispatchDelete(ListTableModelEvent listEvent) {

		boolean used = false;

		for (int i = 0; i < tableModelListeners.size(); i++) {

			used = ((ModelDataListener) tableModelListeners.get(i)).onDelete(listEvent) || used;

		} // for i

		return used;

	} // dispatchDelete

	protected boolean dispatchStructure(ListTableModelEvent listEvent) {

		boolean used = false;

		for (int i = 0; i < tableModelListeners.size(); i++) {

			used = ((ModelDataListener) tableModelListeners.get(i)).onStructureChange(listEvent) || used;

		} // for i

		return used;

	} // dispatchStructure

	protected boolean dispatchPartialUpdate(ListTableModelEvent listEvent) {

		boolean used = false;

		for (int i = 0; i < tableModelListeners.size(); i++) {

			boolean unFiltered = ((ModelDataListener) tableModelListeners.get(i)).onRowsUpdate(listEvent);

			used = unFiltered || used;

		} // for i

		return used;

	} // dispatchPartialUpdate

	protected boolean dispatchColumnUpdate(ListTableModelEvent listEvent) {

		boolean used = false;

		for (int i = 0; i < tableModelListeners.size(); i++) {

			ModelDataListener element = (ModelDataListener) tableModelListeners.get(i);

			boolean unFiltered = element.onCellsUpdate(listEvent);

			used = unFiltered || used;

		} // for i

		return used;

	} // dispatchColumnUpdate

	///////////////////////////////////////////////
	// #refresh the cell
	///////////////////////////////////////////////

	public void refreshCell(Object rowKey, String columnKey) {

		// An unknown or filtered-out key leaves without firing.
		int rowIndex = rowController.getRowIndex(rowKey);

		if (rowIndex == -1)
			return;

		// The shared tableEvent is overwritten on every call.
		tableEvent.setType(ListTableModelEvent.UPDATE);

		int columnModelIndex = -1;

		try {

			columnModelIndex = columnController.getColumnModelIndex(columnKey);

			// An unknown column returns before the event is fired.
			tableEvent.setColumn(columnModelIndex);

		} catch (IllegalArgumentException e) {

			// header cell
			return;

		} // try

		tableEvent.setFirstRow(rowIndex);

		tableEvent.setLastRow(rowIndex);

		fireEvent(tableEvent);

	} // refreshCell

	// ############################################################
	// #settings - settings - settings - settings - settings

	public void addSettingsKeys(List keys, List names) {

		// The keys double as names here, and the names list fills the class-name slot of
		// addSettingsAll.
		addSettingsAll(keys, keys, names);

	} // addSettingsKeys

	public void addSettingsAll(List keys, List names, List classes) {

		// Before the controller exists the three lists are appended in parallel; afterwards they
		// go straight to it.
		if (settingsController == null) {

			settingsControllerKeys.addAll(keys);

			settingsControllerNames.addAll(names);

			settingscontrollerClassNames.addAll(classes);

		} else
			settingsController.addSettings(keys, names, classes);

	} // addSettingsAll

	public void putSettingsArray(String key, Object[] values) {

		if (settingsController == null) {

			// Array values are buffered per key; initSettingsController forwards only those whose
			// key was registered.
			settingsObjects.put(key, values);

		} else

			settingsController.setObjects(key, values);

	} // putSettingsArray

	public void putSettingsValue(String key, Object value) {

		if (settingsController == null) {

			// Single values are buffered per key and forwarded without a key check.
			settingsObject.put(key, value);

		} else

			settingsController.setObject(key, value);

	} // putSettingsValue

	public void applySettingsDialog(byte confirm) {

		// Creates the controller and flushes the buffers when needed.
		initSettingsController();

		// APPLY, OK and CANCEL map to apply, confirm and cancel; TRY and any other code fall to
		// tryOut.
		if (confirm == SETTINGS_DIALOG_APPLY) {
			settingsController.apply();
		} else if (confirm == SETTINGS_DIALOG_OK) {
			settingsController.confirm();
		} else if (confirm == SETTINGS_DIALOG_CANCEL) {
			settingsController.cancel();
		} else {
			settingsController.tryOut();
		}
	} // applySettingsDialog

	public void loadSettingsFile(String fileName) {

		initSettingsController();

		// Header reordering is switched off again before loading.
		getTableHeader().setReorderingAllowed(false);

		// A null file name comes from openSettings.
		settingsController.open(fileName);

	} // loadSettingsFile

	public void setSettingsController(SettingsController settingsController) {

		// A controller set here is used as is; the buffered settings are not handed to it.
		this.settingsController = settingsController;

	} // setSettingsController

	public void openSettings() {

		loadSettingsFile(null);

	} // openSettings

	public void addSettingsListener(String key, UserSettingsListener listener) {

		if (settingsController == null) {

			// Listeners are buffered per key, creating the list on first use.
			List listeners = (List) settingsControllerUserSettingsListener.get(key);

			if (listeners == null) {

				listeners = new ArrayList();

				settingsControllerUserSettingsListener.put(key, listeners);

			} // if listeners

			listeners.add(listener);

		} else {

			settingsController.addListener(key, listener);

		} // if

	} // addSettingsListener

	public void removeSettingsListener(String key, UserSettingsListener listener) {

		if (settingsController == null) {

			List listeners = (List) settingsControllerUserSettingsListener.get(key);

			if (listeners != null) {

				listeners.remove(listener);

				// An emptied list is dropped together with its key.
				if (listeners.size() == 0) {

					// remove key
					settingsControllerUserSettingsListener.remove(key);

				} // if

			} // if listeners

		} else {

			settingsController.removeListener(key, listener);

		} // if

	} // removeSettingsListener

	private void initSettingsController() {

		// Runs once: afterwards settingsController is non-null and the buffers are null.
		if (settingsController == null) {

			settingsController = new SettingsController(this, containerSettings, textSettings);

			// Registered keys are handed over first, and the array values below are checked
			// against settingsControllerKeys.
			settingsController.addSettings(settingsControllerKeys, settingsControllerNames, settingscontrollerClassNames);

			// Each buffered listener is registered on the controller; a failing entry is printed
			// and the rest continue.
			Iterator newIterator = settingsControllerUserSettingsListener.entrySet().iterator();

			while (newIterator.hasNext()) {

				try {

					Map.Entry entry = (Map.Entry) newIterator.next();

					String settingsKey = (String) entry.getKey();

					List listeners = (List) entry.getValue();

					Iterator listenerIterator = listeners.iterator();

					while (listenerIterator.hasNext()) {

						settingsController.addListener(settingsKey, (UserSettingsListener) listenerIterator.next());

					} // while

					// The buffered list is emptied and its entry cleared once transferred.
					listeners.clear();

					entry.setValue(null);

				} catch (Exception e) {

					e.printStackTrace();

				} // try

			} // while

			settingsControllerUserSettingsListener.clear();

			settingsControllerUserSettingsListener = null;

			Iterator iterator = settingsObjects.entrySet().iterator();

			while (iterator.hasNext()) {

				try {

					Map.Entry entry = (Map.Entry) iterator.next();

					String key = (String) entry.getKey();

					// Arrays for keys never registered are dropped.
					if (settingsControllerKeys.contains(key)) {

						settingsController.setObjects(key, (Object[]) entry.getValue());

					} // if

					entry.setValue(null);

				} catch (Exception e) {

					e.printStackTrace();

				} // try

			} // while

			settingsObjects.clear();

			settingsObjects = null;

			// Single values are handed over without a key check.
			iterator = settingsObject.entrySet().iterator();

			while (iterator.hasNext()) {

				try {

					Map.Entry entry = (Map.Entry) iterator.next();

					settingsController.setObject((String) entry.getKey(), entry.getValue());

					entry.setValue(null);

				} catch (Exception e) {

					e.printStackTrace();

				} // try

			} // while

			settingsObject.clear();

			settingsObject = null;

			// remove arrays
			settingsControllerKeys.clear();
			// The parallel lists are cleared and nulled last, after the array check above no
			// longer needs the keys.
			settingscontrollerClassNames.clear();
			settingsControllerNames.clear();
			settingsControllerKeys = null;
			settingscontrollerClassNames = null;
			settingsControllerNames = null;

		} // if

	} // initSettingsController

	public Collection getSettingsKeys() {

		// A copy of the buffered keys before the controller exists, the controller's keys
		// afterwards.
		if (settingsController == null)

			return new LinkedList(settingsControllerKeys);

		else

			return settingsController.getKeys();

	} // getSettingsKeys

	public void setSeparators(String sep1, String sep2, String sep3, String sep4) {

		// All four separators are set together; serialize and restoreState must use the same
		// values.
		this.sep1 = sep1;

		this.sep2 = sep2;

		this.sep3 = sep3;

		this.sep4 = sep4;

	} // setSeparators

	public void writeColumns(StringBuffer buffer) {

		TableColumnModel columnModel = getColumnModel();

		// First part: visible column keys in view order joined by sep2, followed by sep3.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {

			buffer.append(columnModel.getColumn(i).getIdentifier().toString());

			if (i != columnModel.getColumnCount() - 1)
				buffer.append(sep2);

		} // for

		buffer.append(sep3);

		// Second part: key sep1 width for every column in the controller map, hidden ones
		// included, joined by sep2. With sep1 ":", sep2 "," and sep3 ";" and columns a and b
		// visible, this gives a,b;a:80,b:60,c:40.
		Map colMap = columnController.getColumnMap();

		Iterator it = colMap.keySet().iterator();

		Object key = null;

		// A null key marks the end, so sep2 is written only between entries.
		if (it.hasNext())
			key = it.next();

		while (key != null) {

			buffer.append(key.toString());

			buffer.append(sep1);

			buffer.append(((TableColumn) colMap.get(key)).getWidth());

			if (it.hasNext()) {

				key = it.next();

				buffer.append(sep2);

			} else
				key = null;

		} // while

	} // writeColumns

	public void writeColors(StringBuffer buffer) {

		// Entries are key sep1 red sep4 green sep4 blue, joined by sep2, such as a:255/0/0 with
		// sep4 "/"; a null color leaves just key and sep1.
		Map colMap = tableView.getColorMap();

		Iterator it = colMap.keySet().iterator();

		Object key = null;

		if (it.hasNext())
			key = it.next();

		while (key != null) {

			buffer.append(key.toString());

			buffer.append(sep1);

			Color color = (Color) colMap.get(key);

			if (color != null) {

				buffer.append(color.getRed());

				buffer.append(sep4);

				buffer.append(color.getGreen());

				buffer.append(sep4);

				buffer.append(color.getBlue());

			} // if

			if (it.hasNext()) {

				key = it.next();

				buffer.append(sep2);

			} else
				key = null;

		} // while

	} // writeColors

	public void writeFont(StringBuffer buffer) {

		// Written as name sep2 style sep2 size, such as Dialog,1,12.
		Font font = getFont();

		buffer.append(font.getName());

		buffer.append(sep2);

		buffer.append(String.valueOf(font.getStyle()));

		buffer.append(sep2);

		buffer.append(font.getSize());

	} // writeFont

	public void writeRowFilters(StringBuffer buffer) {

		int primarySortPosition = getRowController().getSortIndex();

		List sortData = getRowController().getSortData();

		// Nothing is written when there is no sort data.
		if (sortData == null)

			return;

		Object key = null;

		Object key2 = null;

		Iterator it = null;

		Iterator it2 = null;

		// The primary sort position then sep4, then each sort map as its type followed by key and
		// direction pairs, all joined by sep1; maps are joined by sep2. For example
		// 0/type:price:0:name:1:__NULL__:1.
		buffer.append(new Integer(primarySortPosition).toString());

		buffer.append(sep4);

		for (int i = 0; i < sortData.size(); i++) {

			Map sortMap = (Map) sortData.get(i);

			Object sortMapKey = sortMap.keySet().iterator().next();

			List columnIndexInfo = (List) sortMap.get(sortMapKey);

			// sort type --> column key
			buffer.append(sortMapKey.toString());

			buffer.append(sep1);

			for (int j = 0; j < columnIndexInfo.size(); j++) {

				Object sortColumnKey = columnIndexInfo.get(j);

				// Reads a key and its flag together; the index is advanced inside, so each loop
				// turn consumes two elements.
				Boolean sortDescDirection = (Boolean) columnIndexInfo.get(++j);

				if (sortColumnKey != null)

					buffer.append(sortColumnKey.toString());

				else

					buffer.append(NO_DATA_SELECTED);

				buffer.append(sep1);

				// Descending (TRUE) is written as 0 and ascending as 1; parseRowFilters reads 0
				// back as TRUE.
				buffer.append(sortDescDirection.booleanValue() ? "0" : "1");

				if (j != columnIndexInfo.size() - 1)
					buffer.append(sep1);

			} // for

			if (i != sortData.size() - 1)
				buffer.append(sep2);

		} // for

	} // writeRowFilters

	/**
	 * Empty hook called at the end of serialize with no separator before it.
	 */
	protected void writeExtra(StringBuffer buffer) {

		// see in subclasses

	} // writeExtra

	public String serialize() {

		// Sections in order: columns (two parts), colors, font and sort, joined by sep3 and
		// followed by whatever writeExtra adds; restoreState reads them back in the same order.
		StringBuffer buffer = new StringBuffer();

		writeColumns(buffer);

		buffer.append(sep3);

		writeColors(buffer);

		buffer.append(sep3);

		writeFont(buffer);

		buffer.append(sep3);

		writeRowFilters(buffer);

		writeExtra(buffer);

		return buffer.toString();

	} // serialize

	public String serializeColumns() {

		// Only the two column parts, ending with sep3.
		StringBuffer buffer = new StringBuffer();

		writeColumns(buffer);

		buffer.append(sep3);

		return buffer.toString();

	} // serializeColumns

	public Map parseColumns(String columns, boolean add) {

		// Null or empty input returns null without changing any column.
		if (columns == null || columns.length() == 0)
			return null;

		List visibleKeys = new ArrayList();

		Map columnsWidth = new HashMap();

		boolean startsWithSep3 = false;

		// A leading sep3 means the visible-key part is empty; it is cut off here because the
		// tokenizer below skips empty tokens and would otherwise read the widths as visible keys.
		if (columns.startsWith(sep3)) {

			columns = columns.substring(sep3.length());

			startsWithSep3 = true;
		} // if

		String token = null;

		// StringTokenizer treats each character of sep3 as a delimiter and never returns empty
		// tokens.
		StringTokenizer parser = new StringTokenizer(columns, sep3, false);

		if (startsWithSep3 == false) {

			// tokens order sep2
			if (parser.hasMoreTokens()) {

				token = parser.nextToken();

				if (token.length() != 0) {

					StringTokenizer visibleTokenizer = new StringTokenizer(token, sep2, false);

					while (visibleTokenizer.hasMoreTokens())

						visibleKeys.add(visibleTokenizer.nextToken());

				} // if

			} // if

		} // if

		// tokens order <identifier1>sep1<width1>sep2<identifier2>sep1<width2>

		if (parser.hasMoreTokens()) {

			token = parser.nextToken();

			if (token.length() != 0) {

				StringTokenizer widthTokenizer = new StringTokenizer(token, sep2, false);

				while (widthTokenizer.hasMoreTokens()) {

					String widthKey = widthTokenizer.nextToken();

					// Entries without sep1 are ignored; the width text is everything after sep1.
					int sep1pos = widthKey.indexOf(sep1);

					if (sep1pos != -1)
						columnsWidth.put(widthKey.substring(0, sep1pos), widthKey.substring(sep1pos + 1, widthKey.length()));

				} // while

			} // if

		} // if

		//
		// update vector per width
		Map colMap = columnController.getColumnMap();

		// Widths are applied only to keys in the controller map; a width that is not a number
		// throws NumberFormatException.
		for (Iterator it = columnsWidth.keySet().iterator(); it.hasNext();) {

			Object key = it.next();

			int iWidth = Integer.valueOf((String) columnsWidth.get(key)).intValue();

			TableColumn tc = (TableColumn) colMap.get(key);

			if (tc != null) {

				tc.setWidth(iWidth);

				tc.setPreferredWidth(iWidth);

			} // if

		} // for

		//
		// reset le colonne visibili
		for (int i = getColumnModel().getColumnCount() - 1; i >= 0; i--)

			setColumnVisible((String) getColumnModel().getColumn(i).getIdentifier(), false);

		// The visible columns were all hidden just above, from last to first so removals do not
		// shift columns not yet visited, and the saved keys are now shown in saved order. With add
		// true, only keys known to the controller are shown.
		for (int i = 0; i < visibleKeys.size(); i++) {

			if (add == false)
				setColumnVisible((String) visibleKeys.get(i), true);

			else

				if (colMap.get(visibleKeys.get(i)) != null)

					setColumnVisible((String) visibleKeys.get(i), true);

		} // for

		// Returns the parsed widths, still as strings, keyed by column key.
		return columnsWidth;

	} // parseColumns

	public Map parseSettings(String settings) {

		// Uses add false, so every saved visible key is passed to setColumnVisible.
		return parseColumns(settings, false);

	} // parseSettings

	public void parseColors(String colors) {

		if (colors == null || colors.length() == 0)
			return;

		String token = null;

		Map colorMap = new HashMap();

		StringTokenizer parser = new StringTokenizer(colors, sep2, false);

		while (parser.hasMoreTokens()) {

			token = parser.nextToken();

			// An entry without sep1 is skipped; an entry with a key but no sep4 stores a null
			// color for that key.
			int colUIndex = token.indexOf(sep1);

			if (colUIndex != -1) {

				String columnKey = token.substring(0, colUIndex);

				String colorKey = token.substring(colUIndex + 1);

				Color colorObject = null;

				int colorSep4 = colorKey.indexOf(sep4);

				if (colorSep4 != -1) {

					int red = Integer.parseInt(colorKey.substring(0, colorSep4));

					colorKey = colorKey.substring(colorSep4 + 1);

					colorSep4 = colorKey.indexOf(sep4);

					int green = Integer.parseInt(colorKey.substring(0, colorSep4));

					colorKey = colorKey.substring(colorSep4 + 1);

					int blue = Integer.parseInt(colorKey);

					// For example 255/0/0 with sep4 "/" gives red 255, green 0, blue 0; a
					// non-numeric part throws NumberFormatException.
					colorObject = new Color(red, green, blue);

				} // if

				colorMap.put(columnKey, colorObject);

			} // if

		} // while

		// Colors go into the appearance without a refresh; keys absent from the text keep their
		// colors.
		for (Iterator it = colorMap.keySet().iterator(); it.hasNext();) {

			String key = (String) it.next();

			tableView.putColor(key, (Color) colorMap.get(key));

		} // for

	} // parseColors

	public void parseFont(String cfont) {

		if (cfont == null || cfont.length() == 0)
			return;

		// Expects name sep2 style sep2 size; Dialog,1,12 gives Font("Dialog", 1, 12), style 1
		// being Font.BOLD.
		int sep1pos = cfont.indexOf(sep2);

		String name = cfont.substring(0, sep1pos);

		String token = cfont.substring(sep1pos + 1);

		int sep1pos1 = token.indexOf(sep2);

		int style = Integer.parseInt(token.substring(0, sep1pos1));

		token = token.substring(sep1pos1 + 1);

		int size = Integer.parseInt(token);

		// Applied through setFont, so the headers and the row height follow.
		setFont(new Font(name, style, size));

	} // parseFont

	public void parseRowFilters(String compositeFiltersToken) {

		if (compositeFiltersToken == null || compositeFiltersToken.length() == 0)
			return;

		// The first token before sep4 is the primary sort position and the second the sort data;
		// text missing either makes the tokenizer throw NoSuchElementException.
		StringTokenizer filtersTokenizer = new StringTokenizer(compositeFiltersToken, sep4, false);

		String primarySortPositionToken = filtersTokenizer.nextToken();

		int primarySortPosition = new Integer(primarySortPositionToken).intValue();

		List sortData = new ArrayList();

		Object key = null;

		Iterator it = null;

		String filtersData = filtersTokenizer.nextToken();

		StringTokenizer rowFilters = new StringTokenizer(filtersData, sep2, false);

		while (rowFilters.hasMoreTokens()) {

			// Each sep2 piece is a type followed by key and direction pairs, all joined by sep1;
			// type:price:0:name:1:__NULL__:1 becomes the map type -> [price, TRUE, name, FALSE,
			// null, FALSE].
			StringTokenizer rowFilterInfo = new StringTokenizer(rowFilters.nextToken(), sep1, false);

			String sortTypeInfo = rowFilterInfo.nextToken();

			Map sortMap = new HashMap();

			List columnIndexInfo = new ArrayList();

			// parse sort data for each row sort
			sortData.add(sortMap);

			sortMap.put(sortTypeInfo, columnIndexInfo);

			while (rowFilterInfo.hasMoreTokens()) {

				String sortColumnKey = rowFilterInfo.nextToken();

				// NO_DATA_SELECTED turns back into null.
				if (sortColumnKey.equals(NO_DATA_SELECTED))

					sortColumnKey = null;

				String sortDescDirection = rowFilterInfo.nextToken();

				columnIndexInfo.add(sortColumnKey);

				// direction
				columnIndexInfo.add(sortDescDirection.equals("0") ? Boolean.TRUE : Boolean.FALSE);

			} // while sort data

		} // while sort data for each row sort

		// The sort data is stored on the row controller even when it is empty.
		getRowController().setSortData(primarySortPosition, sortData);

		// Only a non-empty list with a non-negative position is applied to the columns.
		if (sortData == null || sortData.size() == 0 || primarySortPosition < 0)
			return;

		restoreSortState(primarySortPosition, sortData);

	} // parseRowFilters

	public void restoreState(String settings) {

		// Delimiters are returned as tokens, so an empty section shows up as a bare sep3 and is
		// consumed as the separator itself.
		StringTokenizer parser = new StringTokenizer(settings, sep3, true);

		String token = null;

		StringBuffer buffer = new StringBuffer();

		// tableColumn settings
		if (parser.hasMoreTokens()) {

			token = parser.nextToken();

			// A non-empty section is taken and the sep3 after it skipped.
			if (token.equals(sep3) == false) {

				buffer.append(token);

				// remove token sep3
				if (parser.hasMoreTokens())
					parser.nextToken();

			} // if

		} // if

		// The two column parts are reassembled with sep3 between them; an empty first part and
		// widths a:80 give ;a:80, which parseColumns recognizes by its leading sep3.
		buffer.append(sep3);

		if (parser.hasMoreTokens()) {

			token = parser.nextToken();

			if (token.equals(sep3) == false) {

				buffer.append(token);

				// remove token sep3
				if (parser.hasMoreTokens())
					parser.nextToken();

			} // if

		} // if

		// Columns are parsed with add false.
		parseSettings(buffer.toString());

		// colors settings

		if (parser.hasMoreTokens()) {

			// Colors, font and sort data follow, each as one section.
			token = parser.nextToken();

			if (token.equals(sep3) == false) {

				parseColors(token);

				// remove token sep3
				if (parser.hasMoreTokens())
					parser.nextToken();

			} // if

		} // if

		// font settings
		if (parser.hasMoreTokens()) {

			token = parser.nextToken();

			if (token.equals(sep3) == false) {

				parseFont(token);

				// remove token sep3
				if (parser.hasMoreTokens())
					parser.nextToken();

			} // if

		} // if

		// row filter
		if (parser.hasMoreTokens()) {

			token = parser.nextToken();

			if (token.equals(sep3) == false) {

				parseRowFilters(token);

				// remove token sep3
				if (parser.hasMoreTokens())
					parser.nextToken();

			} // if

		}

		// extra
		if (parser.hasMoreTokens())
			readExtra(parser);

	} // restoreState

	/**
	 * Called with the tokenizer positioned after the sort section, only when tokens remain;
	 * subclasses read here what their writeExtra wrote.
	 */
	protected void readExtra(StringTokenizer parser) {

		// see in subclasses

	} // readExtra

	@Override
	public void setValueAt(Object value, int row, int column) {

		// The view row is mapped to the model row, then JTable converts the column and writes to
		// the model.
		int rowNew = rowController.toSortedIndex(row);

		super.setValueAt(value, rowNew, column);

	} // setValueAt

	@Override
	public boolean isCellEditable(int row, int column) {

		// A negative row stands for the header: it is editable when the filter controller has a
		// comparator for the column, with column used as a model index.
		if (row < 0) {

			// header = give access to filter

			String columnKey = columnController.getColumnInternalName(column);

			return filterController.hasComparator(columnKey);

		} // if

		// Body cells use JTable's check with the mapped model row.
		return super.isCellEditable(rowController.toSortedIndex(row), column);

	} // isCellEditable

	protected void saveSelection() {

		// Both sets are final but still null while JTable's constructor runs.
		if (savedSelectedKeys == null && savedSelectedColumns == null)

			return;

		// Nested saves only count; see alreadySavedSelection.
		alreadySavedSelection++;

		if (alreadySavedSelection != 1)
			return;

		// Both selection models are marked as adjusting so the changes made until restoreSelection
		// reach listeners as one adjustment.
		getSelectionModel().setValueIsAdjusting(true);

		getColumnModel().getSelectionModel().setValueIsAdjusting(true);

		// Keys of all selected view rows are recorded, replacing the previous set.
		if (getRowSelectionAllowed()) {

			savedSelectedKeys.clear();

			// getSelection to save the current state
			// see JTable.setDataModel
			ListSelectionModel lsmodel = getSelectionModel();

			int lo = lsmodel.getMinSelectionIndex();

			if (lo == -1)
				return;

			int hi = lsmodel.getMaxSelectionIndex();

			for (int rowIndex = lo; rowIndex <= hi; ++rowIndex) {
				if (lsmodel.isSelectedIndex(rowIndex)) {
					Object rowKey = rowController.getRowKey(rowIndex);
					savedSelectedKeys.add(rowKey);
				} // if
			} // for

		} // if

		// The column selection is recorded by column key.
		if (getColumnSelectionAllowed()) {

			savedSelectedColumns.clear();

			ListSelectionModel lsmodel = getColumnModel().getSelectionModel();

			int lo = lsmodel.getMinSelectionIndex();

			if (lo == -1)
				return;

			int hi = lsmodel.getMaxSelectionIndex();

			for (int i = lo; i <= hi; ++i) {
				if (lsmodel.isSelectedIndex(i))
					savedSelectedColumns.add(getColumnKey(i));
			} // for

		} // if

	} // saveSelection

	private void restoreSelection() {

		if (savedSelectedKeys == null && savedSelectedColumns == null)
			return;

		// Only the outermost restore reapplies the selection.
		alreadySavedSelection--;

		if (alreadySavedSelection != 0)
			return;

		// The adjustment ends before the selection is rebuilt.
		getSelectionModel().setValueIsAdjusting(false);

		getColumnModel().getSelectionModel().setValueIsAdjusting(false);

		if (getRowSelectionAllowed()) {

			ListSelectionModel lsmodel = getSelectionModel();

			int lo = -1;

			// The minimum index of the selected intervals.
			if ((lo = lsmodel.getMinSelectionIndex()) == -1) {

				// When nothing is selected now, every saved key that still has a view row is
				// selected at its new index.
				for (Iterator it = savedSelectedKeys.iterator(); it.hasNext();) {

					Object rowKey = it.next();

					int vrIndex = rowController.getRowIndex(rowKey);

					if (vrIndex != -1)
						lsmodel.addSelectionInterval(vrIndex, vrIndex);

				} // for

			} else {

				// The maximum index of the selected intervals.
				int hi = lsmodel.getMaxSelectionIndex();

				// Otherwise a selected row whose key was saved stays selected and its key leaves
				// the set, while a selected row with another key is deselected; keys left in the
				// set are then selected at their new rows. With saved {A, B}, row 2 now holding C,
				// A moved to 5 and B filtered out, row 2 is deselected, row 5 selected and B
				// skipped.
				for (int rowIndex = lo; rowIndex <= hi; ++rowIndex) {

					if (lsmodel.isSelectedIndex(rowIndex)) {

						Object rowKey = rowController.getRowKey(rowIndex);

						if (savedSelectedKeys.contains(rowKey))

							savedSelectedKeys.remove(rowKey);

						else

							lsmodel.removeSelectionInterval(rowIndex, rowIndex);

					} // if

				} // for

				for (Iterator it = savedSelectedKeys.iterator(); it.hasNext();) {

					Object rowKey = it.next();

					int vrIndex = rowController.getRowIndex(rowKey);

					if (vrIndex != -1)
						lsmodel.addSelectionInterval(vrIndex, vrIndex);

				} // for

			} // if

		} // if

		if (getColumnSelectionAllowed()) {

			ListSelectionModel lsmodel = getColumnModel().getSelectionModel();

			int lo = -1;

			// The column selection is rebuilt the same way, skipping columns that are hidden now.
			if ((lo = lsmodel.getMinSelectionIndex()) == -1) {

				for (Iterator it = savedSelectedColumns.iterator(); it.hasNext();) {

					String columnKey = (String) it.next();

					if (isColumnVisible(columnKey)) {

						int cuIndex = getColumnIndexByKey(columnKey);

						lsmodel.addSelectionInterval(cuIndex, cuIndex);

					} // if

				} // for

			} else {

				int hi = lsmodel.getMaxSelectionIndex();

				for (int i = lo; i <= hi; ++i) {

					if (lsmodel.isSelectedIndex(i)) {

						String rowKey = getColumnKey(i);

						if (savedSelectedColumns.contains(rowKey))

							savedSelectedColumns.remove(rowKey);

						else

							lsmodel.removeSelectionInterval(i, i);

					} // if

				} // for

				for (Iterator it = savedSelectedColumns.iterator(); it.hasNext();) {

					String columnKey = (String) it.next();

					if (isColumnVisible(columnKey)) {

						int cuIndex = getColumnIndexByKey(columnKey);

						lsmodel.addSelectionInterval(cuIndex, cuIndex);

					} // if

				} // for

			} // if

		} // if

	} // restoreSelection

	/**
	 * Empty hook.
	 */
	public void afterSettingsLoad() {

	} // afterSettingsLoad

	public void removeSetting(String classId, String classText, String className) {

		// Removes buffered entries; the value maps are keyed by classId.
		if (settingsController == null) {

			settingsControllerKeys.remove(classId);

			settingsControllerNames.remove(classText);

			settingscontrollerClassNames.remove(className);

			settingsObjects.remove(classId);

			settingsObject.remove(classId);

		} else

			settingsController.removeSetting(classId, classText);

	} // removeSetting

	/**
	 * Returns the value of the cell as shown by its renderer
	 * 
	 * @param rowKey
	 * @param columnKey
	 */
	public Object getCellValue(Object rowKey, String columnKey) {

		// Model row of the key, passed to the renderer as the row.
		int useVRow = tableModel.getRowByKey(rowKey);

		int columnIndex = -1;

		try {

			TableColumnModel tcColumnModel = getColumnModel();

			// View column index, left at -1 when the column model rejects the key.
			columnIndex = tcColumnModel.getColumnIndex(columnKey);

		} catch (IllegalArgumentException e) {

			// header cell?
		} // try

		// Raw value read from the model by keys; when the appearance has a renderer for the cell,
		// its formatted form is returned instead.
		Object rowElement = tableModel.getValueAt(rowKey, columnKey);

		ExtendedCellRenderer renderer = tableView.getRenderer(rowKey, columnKey);

		if (renderer != null) {

			Object labelObject = renderer.formatValue(rowElement, useVRow, columnIndex, rowKey, columnKey, this);

			rowElement = labelObject;

		} // if

		return rowElement;

	} // getCellValue

	public void setTableView(TableAppearance tableView) {

		// The old appearance is removed from the ModelDataListeners before being replaced.
		removeModelListener(this.tableView);

		this.tableView = tableView;

	} // setTableView

	public void setKeyValueTable(boolean status) {

		keyValueTable = status;

	} // setKeyValueTable

	@Override
	public void changeSelection(int row, int column, boolean toggle, boolean extend) {

		// JTable updates the selection first, so listeners see the new state; row and column are
		// view indices.
		super.changeSelection(row, column, toggle, extend);

		notifySelectionChanged(row, column);

	} // changeSelection

	private void notifySelectionChanged(int row, int column) {

		// Listeners are called in registration order.
		for (Iterator iterator = changeSelectionListeners.iterator(); iterator.hasNext();) {

			SelectionListener element = (SelectionListener) iterator.next();

			element.selectionChanged(this, row, column);

		} // for

	} // notifySelectionChanged

	/**
	 * Registers SelectionListener to receive a notification whenever the selection is changed.
	 * 
	 * @param listener
	 *            SelectionListener
	 */
	public synchronized void addSelectionListener(SelectionListener listener) {

		changeSelectionListeners.add(listener);

	} // addSelectionListener

	/**
	 * Removes a SelectionListener.
	 * 
	 * @param listener
	 *            SelectionListener
	 */
	public synchronized void removeSelectionListener(SelectionListener listener) {

		changeSelectionListeners.remove(listener);

	} // removeSelectionListener

	public void destroy() {

		// Unregisters from the model first so no further model events reach this table.
		dataModel.removeTableModelListener(this);

		tableModel = null;

		// The settings buffers may already be null after initSettingsController, hence the checks.
		if (settingsControllerKeys != null)
			settingsControllerKeys.clear();

		if (settingscontrollerClassNames != null)
			settingscontrollerClassNames.clear();

		if (settingsControllerNames != null)
			settingsControllerNames.clear();

		settingsControllerKeys = null;

		settingscontrollerClassNames = null;

		settingsControllerNames = null;

		if (settingsControllerUserSettingsListener != null) {

			for (Iterator i = settingsControllerUserSettingsListener.entrySet().iterator(); i.hasNext();) {

				Map.Entry element = (Map.Entry) i.next();

				((List) element.getValue()).clear();

				element.setValue(null);

			} // for

			settingsControllerUserSettingsListener.clear();

			settingsControllerUserSettingsListener = null;

		} // if

		if (settingsObjects != null) {

			for (Iterator i = settingsObjects.entrySet().iterator(); i.hasNext();) {
				Map.Entry element = (Map.Entry) i.next();
				element.setValue(null);
			} // for

			settingsObjects.clear();

			settingsObjects = null;

		} // if

		if (settingsObject != null) {

			for (Iterator i = settingsObject.entrySet().iterator(); i.hasNext();) {

				Map.Entry element = (Map.Entry) i.next();

				element.setValue(null);

			} // for

			settingsObject.clear();

			settingsObject = null;

		} // if

		if (tableModelListeners != null) {

			tableModelListeners.clear();

			tableModelListeners = null;

		} // if

		if (drawingController != null) {

			drawingController.destroy();

			drawingController = null;

		} // if

		// Each collaborator is destroyed and its field set to null.
		if (tableView != null) {

			tableView.destroy();

			tableView = null;

		} // if

		if (rowController != null) {

			rowController.destroy();

			rowController = null;

		} // if

		if (columnController != null) {
			columnController.destroy();
			columnController = null;
		} // if

		if (tableEvent != null) {

			tableEvent.destroy();

			tableEvent = null;

		} // if

		if (fireToJTableEvent != null) {

			fireToJTableEvent.destroy();

			fireToJTableEvent = null;

		} // if

		if (excelAdapter != null) {

			excelAdapter.destroy();

			excelAdapter = null;

		} // if

		containerSettings = null;

		textSettings = null;

		if (searchController != null) {

			searchController.destroy();

			searchController = null;

		} // if

		if (selectController != null) {

			selectController.destroy();

			selectController = null;

		} // if

		if (settingsController != null) {

			settingsController.destroy();

			settingsController = null;

		} // if

		if (filterController != null) {

			filterController.destroy();

			filterController = null;

		} // if

		if (tableListeners != null) {

			tableListeners.clear();

			tableListeners = null;

		} // if

		// Menu item listeners are detached and the popup emptied; the saved selection and the
		// selection listeners are cleared last.
		if (searchMenuItem != null) {

			searchMenuItem.removeActionListener(searchActionListener);

			searchActionListener = null;

		} // if

		if (selectMenuItem != null) {

			selectMenuItem.removeActionListener(selectActionListener);

			selectActionListener = null;

		} // if

		if (settingsMenuItem != null) {

			settingsMenuItem.removeActionListener(settingsMenuItemActionListener);

			settingsMenuItemActionListener = null;

		} // if

		leftButtonHeaderMenu.removeAll();

		if (savedSelectedKeys != null)
			savedSelectedKeys.clear();

		if (savedSelectedColumns != null)
			savedSelectedColumns.clear();

		if (changeSelectionListeners != null)
			changeSelectionListeners.clear();

	} // destroy


} // ConfigurableTable
