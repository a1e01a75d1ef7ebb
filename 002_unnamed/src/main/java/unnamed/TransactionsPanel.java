/*
 * Shows transactions in a GTable inside a titled scroll pane, with background and foreground
 * colour settings per key. configure runs the superclass setup, builds the table from a descriptor
 * that all instances share, then registers the colour settings tabs and, for a global
 * configuration, fills them. Filter and row changes come back through TransactionsTableListener,
 * which calls applyViewFilter and onViewChanged to keep the title counts current. Selected rows
 * are returned as maps through getRowData, and the table settings are saved and restored as a
 * single string.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;

public class TransactionsPanel extends TransactionReportingTool {

	/**
	 * Built by the first configure and shared by all instances; getColumnComparator and
	 * getHistoryColumns read it.
	 */
	private static TableDescriptor tableDefinition;
	private GTable gTable;
	private TablePopupListener2 tableMouseListener;
	private JScrollPane jScrollPane;
	private TableDataListener gTableListener;

	public void configure(boolean globalConfig) {
		super.configure(globalConfig);
		try {
			if (tableDefinition == null)
				tableDefinition = TableFactory.createDescriptor(TableLayoutComponent.getTableLayout(TableLayoutComponent.TRANSACTIONS_TABLE));
			// Columns go only into an empty model: the loop's update clause adds each descriptor
			// column, and the key column is appended last.
			if (tableModel.getColumnCount() == 0) {
				for (Iterator iterator = tableDefinition.getColumnNames().iterator(); iterator.hasNext(); tableModel
						.addColumn((String) iterator.next()));
				tableModel.addColumn(TransactionsController3.COL_KEY);
			}
			gTable = TableFactory.createTable(GTable.class, tableDefinition, tableModel, true, null, null,
														  true, false);
			// getSelectedRow and getSelectedTransactions pass this controller to getRowData to map
			// view rows to row data.
			gTable.setRowController(new ReversedTableModel(gTable));
			tableMouseListener = new TablePopupListener2(this);
			gTable.addMouseListener(tableMouseListener);
			jScrollPane = new JScrollPane(gTable);
			jScrollPane.setPreferredSize(TransactionReportingConfig.defaultDialogSize);
			applyViewFilter(((TableFilter [ ]) (null)));
			gTableListener = new TransactionsTableListener(this);
			gTable.addGTableListener(gTableListener);
			gTable.setDefaultCellRenderer(new ColorMappedTableRenderer());
			// onPanelClosed registers the Background and Foreground tabs that onDataCleared fills;
			// they are filled here only for a global configuration, otherwise applyState fills
			// them after restoring settings.
			onPanelClosed();
			if (globalConfig)
				onDataCleared();
			add(jScrollPane, "Center");
		} catch (MissingTableException exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * The superclass cleans up first, and the scroll pane is emptied before the table is
	 * destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (jScrollPane != null) {
			jScrollPane.setViewportView(null);
			jScrollPane.removeAll();
			jScrollPane = null;
		}
		if (gTable != null) {
			gTable.removeGTableListener(gTableListener);
			gTableListener = null;
			gTable.removeMouseListener(tableMouseListener);
			tableMouseListener = null;
			gTable.destroy();
			gTable = null;
		}
	}

	public TransactionsPanel(ReportingDataListener listener,KeyedTableModel model, boolean forView) {
		super(listener, model, forView);

	}

	public void onShow() {
		gTable.openSettings();
	}

	public void onHide() {
		new TablePrinter().previewTable(gTable);
	}

	public void onClose() {
		new TablePrinter().printTable(gTable);
	}

	public void saveState(Map map) {
		super.saveState(map);
		Map map1 = getOrCreateStateMap(map);
		List list = new ArrayList();
		list.add(gTable.getGTableSettings());
		map1.put(TransactionReportingConfig.toolbarType, list);
	}

	public void applyState(Map map) {
		// After the settings are restored, onDataCleared rebuilds the colour tabs from the
		// restored colour properties.
		super.applyState(map);
		Map map1 = getStateMap(map);
		if (map1 == null)
			return;
		List list = (List) map1.get(TransactionReportingConfig.toolbarType);
		if (list != null && list.size() == 1) {
			gTable.setGTableSettings((String) list.get(0));
			TableFactory.refreshTable(gTable);
			onDataCleared();
		}
	}

	protected void onColumnFilter(TableFilter filters[]) {
		gTable.applyFilter(filters);
	}

	/**
	 * Uses the same title format as the activity view: model rows as Total and rows left after
	 * filtering as Visible, in italic Dialog 11 and filterColor.
	 */
	protected void onViewChanged() {
		int i = ((KeyedTableModel) gTable.getModel()).getRowCount();
		int j = gTable.getRowCount();
		String s = (new StringBuffer()).append("Transactions").append(viewfilter)
				.append(" - Total: ").append(i).append(" - Visible: ")
				.append(j).toString();
		jScrollPane.setBorder(new TitledBorder(null, s, 0, 0, new Font(
				"Dialog", 2, 11), filterColor));
	}

	protected Comparator getColumnComparator(String s) {
		return tableDefinition.getComparator(s);
	}

	/**
	 * Both map and map1 take their keys from colorMap: map maps each key K to K, and map1 maps K
	 * to fixColorPrefix followed by K.
	 */
	protected void onDataCleared() {
		TableFactory.refreshTable(gTable);
		Map map = new HashMap();
		Map map1 = new HashMap();
		Object colorKey;
		// The update clause runs after the body has set colorKey, so map1 gets the entry for the
		// current key.
		for (Iterator iterator = TransactionReportingConfig.colorMap.keySet().iterator(); iterator
				.hasNext(); map1.put(colorKey, (new StringBuffer())
				.append(TransactionReportingConfig.fixColorPrefix).append(colorKey)
				.toString())) {
			colorKey = iterator.next();
			map.put(colorKey, colorKey);
		}

		Map map2 = new HashMap();
		Map map3 = new HashMap();
		// Saved colour properties win over the defaults, but only keys found in colorMap
		// (background) or fixColorMap (foreground) are kept, and a key found in both goes into
		// both; with no saved properties, both default maps are used whole.
		Map map4 = gTable.getViewSettings().getColorProperties();
		if (!map4.isEmpty()) {
			for (Iterator iterator1 = map4.keySet().iterator(); iterator1
					.hasNext();) {
				Object key = iterator1.next();
				Object color = map4.get(key);
				if (TransactionReportingConfig.colorMap.containsKey(key))
					map2.put(key, color);
				if (TransactionReportingConfig.fixColorMap.containsKey(key))
					map3.put(key, color);
			}

		} else {
			map2.putAll(TransactionReportingConfig.colorMap);
			map3.putAll(TransactionReportingConfig.fixColorMap);
		}
		// Each settings tab gets a pair made of its label map and its colour map.
		gTable.setSettingObjects("Background", new Object[] { map, map2 });
		gTable.setSettingObjects("Foreground", new Object[] { map1, map3 });
	}

	protected void onPanelClosed() {
		// Any existing Foreground and Background tabs are removed, and both are added again from
		// parallel key and class lists that both use ColorSettingsItem.
		gTable.removeSettingsTab("Foreground", "Foreground", ColorSettingsItem.class
				.getName());
		gTable.removeSettingsTab("Background", "Background", ColorSettingsItem.class
				.getName());
		List keys = new ArrayList();
		keys.add("Background");
		keys.add("Foreground");
		List classNames = new ArrayList();
		classNames.add(ColorSettingsItem.class.getName());
		classNames.add(ColorSettingsItem.class.getName());
		gTable.addSettingsController(keys, classNames);
		Map map = gTable.getViewSettings().getColorProperties();
		// Default colours from both config maps overwrite same-key entries in the view's colour
		// properties.
		map.putAll(TransactionReportingConfig.colorMap);
		map.putAll(TransactionReportingConfig.fixColorMap);
		gTable.setDefaultBackground(Color.WHITE);
		gTable.setDefaultForeground(Color.BLACK);
	}

	/**
	 * Returns null when nothing is selected; otherwise returns the selected view row's data
	 * through getRowData.
	 */
	protected Map getSelectedRow() {
		int i = gTable.getSelectedRow();
		if (i == -1) {
			return null;
		} else {
			RowController3 abstractsortabletable = gTable
					.getRowController();
			KeyedTableModel keyedtablemodel = (KeyedTableModel) gTable
					.getModel();
			return getRowData(i, abstractsortabletable, keyedtablemodel);
		}
	}

	/**
	 * Returns one map for each selected view row, in the order getSelectedRows gives them; the
	 * list is empty when nothing is selected.
	 */
	protected List getSelectedTransactions() {
		List<Map> list = new ArrayList<Map>();
		int selectedRows[] = gTable.getSelectedRows();
		RowController3 abstractsortabletable = gTable
				.getRowController();
		KeyedTableModel keyedtablemodel = (KeyedTableModel) gTable.getModel();
		for (int i = 0; i < selectedRows.length; i++) {
			Map map = getRowData(selectedRows[i], abstractsortabletable,keyedtablemodel);
			list.add(map);
		}

		return list;
	}

	protected TableDescriptor[] getHistoryColumns() {
		return (new TableDescriptor[] { tableDefinition });
	}

	protected String getHistoryTitle() {
		return gTable.getGTableSettings();
	}
}
