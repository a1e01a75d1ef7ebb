/*
 * Transactions panel that builds a GTable when activated, wires in its listeners and renderers,
 * and sets background and foreground highlight settings from ReportingConstants. Filter changes
 * from the table reach the TransactionsFilter parent through TableChangeListener. Row additions
 * and removals refresh a titled border that shows total and visible counts. Multi-value cells are
 * drawn by GroupedCellRenderer, and a link click opens a DetailsDialog. gTable is null until
 * setActive succeeds and again after onDestroy, so the other methods depend on that order.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

public class EmirTransactionsPanel extends TransactionsFilter {

	GTable gTable;
	private TableMouseAdapter tableMouseListener;
	private JScrollPane jScrollPane;
	/**
	 * Static, so every panel instance shares one definition, built the first time any instance is
	 * activated.
	 */
	private static TableDescriptor tableDefinition;
	private TableDataListener gTableListener;

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		try {

			if (tableDefinition == null)
				tableDefinition = TableFactory.createTableDefinition(TableLayoutComponent.getTableLayout(TableLayoutComponent.EMIR_TRANSACTIONS_TABLE));
			// Columns are added only to an empty model, so activating again does not duplicate
			// them. KeyID always comes after the columns from the definition.
			if (tableModel.getColumnCount() == 0) {
				for (String header : (List<String>) tableDefinition.getColumnNames()) {
					tableModel.addColumn(header);
				}
				tableModel.addColumn("KeyID");
			}
			// Each call builds a new table around the same model; listeners and renderers below
			// are attached to that new instance.
			gTable = TableFactory.createTable(GTable.class, tableDefinition, tableModel, true, null, null, true, false);
			gTable.setRowController(new ReversedTableModel(gTable));
			tableMouseListener = new TableMouseAdapter(this);

			gTable.addMouseListener(tableMouseListener);
			gTable.addMouseMotionListener(new TableCursorListener(this));
			jScrollPane = new JScrollPane(gTable);
			jScrollPane.setPreferredSize(ReportingConstants.TABLE_PREFERRED_SIZE);

			updateFilterState((TableFilter[]) null);
			gTableListener = new TableChangeListener(this);
			gTable.addTableListener(gTableListener);

			// The multi-value columns get GroupedCellRenderer, a subclass of the default renderer,
			// so those cells keep the row colors too.
			gTable.setDefaultRenderer(new ColorizedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_1, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_2, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_3, new GroupedCellRenderer());

			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_4, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_5, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_6, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_7, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_8, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_9, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_10, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_11, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_12, new GroupedCellRenderer());
			gTable.setColumnRendererObject(ReportingConstants.MULTI_VALUE_COLUMN_13, new GroupedCellRenderer());

			// Registers the color setting keys and fills the table's color map; onFilterReset
			// reads that map, so this call must come first.
			onDataChanged();

			if (active)
				onFilterReset();

			add(jScrollPane, BorderLayout.CENTER);
		} catch (MissingTableException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The viewport and listeners are detached before destroy(), and every field is nulled, so
		// a second call does nothing.
		if (jScrollPane != null) {
			jScrollPane.setViewportView(null);
			jScrollPane.removeAll();
			jScrollPane = null;
		}
		if (gTable != null) {
			gTable.removeTableListener(gTableListener);
			gTableListener = null;
			gTable.removeMouseListener(tableMouseListener);
			tableMouseListener = null;

			gTable.destroy();
			gTable = null;
		}
	}

	public EmirTransactionsPanel(ReportingListener listener, KeyedTableModel rawTableModel, boolean isTesting) {
		super(listener, rawTableModel, isTesting);
	}

	@Override
	public void onShow() {
		gTable.openSettings();
	}

	@Override
	public void onHide() {
		TablePrinter tp = new TablePrinter();
		tp.previewTable(gTable);
	}

	@Override
	public void onRefresh() {
		TablePrinter tp = new TablePrinter();
		tp.printTable(gTable);
	}

	@Override
	public void saveState(Map target) {
		super.saveState(target);
		// The serialized table state is stored as a one-element list under TABLE_STATE_KEY;
		// restoreState expects exactly that shape.
		Map ctxMap = getViewState(target);
		List tableExt = new ArrayList();
		tableExt.add(gTable.serialize());
		ctxMap.put(ReportingConstants.TABLE_STATE_KEY, tableExt);
	}

	@Override
	public void restoreState(Map target) {
		super.restoreState(target);
		Map ctxMap = getStoredState(target);
		if (ctxMap == null)
			return;
		List tableExt = (List) ctxMap.get(ReportingConstants.TABLE_STATE_KEY);
		// No stored context, no entry, or a list without exactly one element leaves the table as
		// it is.
		if (tableExt == null || tableExt.size() != 1)
			return;
		// After restoring, the table is refreshed and the color settings are applied again,
		// because onFilterReset rebuilds them.
		gTable.restoreState((String) tableExt.get(0));
		TableFactory.refreshTable(gTable);
		onFilterReset();
	}

	@Override
	protected void onRowsSelected(TableFilter[] filters) {
		gTable.applyFilters(filters);
	}

	@Override
	protected void refreshFilterView() {
		// Total comes from the underlying model and Visible from the filtered view, giving a title
		// such as "Transactions" + viewfilter + " - Total: 120 - Visible: 45". viewfilter and
		// filterColor come from the parent class.
		int rawCount = ((KeyedTableModel) gTable.getModel()).getRowCount();
		int visibleCount = gTable.getRowCount();
		String tileString = new StringBuffer("Transactions").append(viewfilter).append(" - Total: ").append(rawCount).append(" - Visible: ")
				.append(visibleCount).toString();
		jScrollPane.setBorder(new TitledBorder(null, tileString, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11), filterColor));
	}

	@Override
	protected Comparator getComparator(String columnName) {
		return tableDefinition.getComparator(columnName);
	}

	@Override
	protected void onFilterReset() {
		TableFactory.refreshTable(gTable);
		// Each background key is matched to itself, and each foreground criterion is mapped to the
		// prefixed key. These are the same two lookups that ColorizedCellRenderer performs.
		Map highlightCriteria = new HashMap();
		Map valueFilter = new HashMap();
		for (Object currVal : ReportingConstants.BACKGROUND_COLORS.keySet()) {
			highlightCriteria.put(currVal, currVal);
			valueFilter.put(currVal, ReportingConstants.FOREGROUND_KEY_PREFIX + currVal);

		}
		Map highligtColors = new HashMap();
		Map valueColors = new HashMap();

		Map tabColorMap = gTable.getTableView().getColorMap();
		// When the table already has colors, only keys also defined in the constant maps are kept,
		// and the table's values win over the constants. After onDataChanged the map already holds
		// the constants, so the default branch runs only when the map is empty.
		if (!tabColorMap.isEmpty()) {
			for (Object key : tabColorMap.keySet()) {
				Object value = tabColorMap.get(key);
				if (ReportingConstants.BACKGROUND_COLORS.containsKey(key))
					highligtColors.put(key, value);
				if (ReportingConstants.FOREGROUND_COLORS.containsKey(key))
					valueColors.put(key, value);
			}
		} else {
			highligtColors.putAll(ReportingConstants.BACKGROUND_COLORS);
			valueColors.putAll(ReportingConstants.FOREGROUND_COLORS);
		}

		Object[] pattern = new Object[2];
		pattern[0] = highlightCriteria;
		pattern[1] = highligtColors;
		// Each setting is a pair: criteria first, then the colors for those keys.
		gTable.putSettingsArray("Background", pattern);

		pattern = new Object[2];
		pattern[0] = valueFilter;
		pattern[1] = valueColors;
		gTable.putSettingsArray("Foreground", pattern);
	}

	@Override
	protected void onDataChanged() {
		// The two ColorRenderer settings are removed and then added again, so calling this more
		// than once does not register them twice.
		gTable.removeSetting("Foreground", "Foreground", ColorRenderer.class.getName());
		gTable.removeSetting("Background", "Background", ColorRenderer.class.getName());

		List keyNames = new ArrayList();
		keyNames.add("Background");
		keyNames.add("Foreground");
		List keyClasses = new ArrayList();
		keyClasses.add(ColorRenderer.class.getName());
		keyClasses.add(ColorRenderer.class.getName());

		gTable.addSettingsKeys(keyNames, keyClasses);
		Map areaColorsMap = gTable.getTableView().getColorMap();
		// Writes the constant colors into the table's own map and overwrites any value already
		// stored under the same keys.
		areaColorsMap.putAll(ReportingConstants.BACKGROUND_COLORS);
		areaColorsMap.putAll(ReportingConstants.FOREGROUND_COLORS);
		gTable.setRowHighlight(Color.WHITE);
		gTable.setRowSelectionColor(Color.BLACK);
	}

	@Override
	protected Map getInitialValues() {
		// A view row of -1 means nothing is selected, and then null is returned. Otherwise the row
		// is read through the row controller and the model.
		int row = gTable.getSelectedRow();
		if (row == -1)
			return null;
		return buildRowValues(row, gTable.getRowController(), (KeyedTableModel) gTable.getModel());
	}

	@Override
	protected List getSelectedRows() {
		List result = new ArrayList();
		// One value map per selected view row, in the order the table reports them.
		int[] rows = gTable.getSelectedRows();
		RowController3 rowController = gTable.getRowController();
		KeyedTableModel model = (KeyedTableModel) gTable.getModel();
		for (int i = 0; i < rows.length; i++) {
			result.add(buildRowValues(rows[i], rowController, model));
		}
		return result;
	}

	@Override
	protected TableDescriptor[] getSelectedTransactions() {
		return new TableDescriptor[] { tableDefinition };
	}

	@Override
	protected String getSelectionKey() {
		return gTable.serialize();
	}

	@Override
	public void onCellLinkClicked(String UTI, String columnName, String[] value) {
		Window window = SwingUtilities.getWindowAncestor(this);
		DetailsDialog dialog = new DetailsDialog(window, "Details - " + FieldNameMapper.toForwardName(columnName));
		dialog.setDetails(UTI, columnName, value);
		dialog.pack();
		// The dialog is capped at 530x345. When only the width is capped, 20 px is added to the
		// height, likely room for a horizontal scrollbar. When the height is capped, any width cap
		// set just before is kept.
		Dimension fixedSize = new Dimension(530, 345);
		Dimension dialogSize = dialog.getSize();
		Dimension newSize = new Dimension(dialogSize);
		// For example, a packed size of 700x300 becomes 530x320, 400x500 becomes 400x345, and
		// 700x500 becomes 530x520 and then 530x345.
		if (dialogSize.width > fixedSize.width) {
			newSize.width = fixedSize.width;
			newSize.height = dialogSize.height + 20;
		}
		if (dialogSize.height > fixedSize.height) {
			newSize.width = Math.min(dialogSize.width, fixedSize.width);
			newSize.height = fixedSize.height;
		}
		dialog.setSize(newSize);
		// The dialog is centred on the panel's window; it is modal, so the call below blocks until
		// it is closed.
		dialog.setLocationRelativeTo(window);
		dialog.setVisible(true);
	}

}
