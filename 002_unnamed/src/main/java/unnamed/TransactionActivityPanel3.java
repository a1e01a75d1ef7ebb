/*
 * Shows transaction activity rows in a GTable inside a titled scroll pane, and keeps a non-modal
 * detail dialog in step with the table selection. configure builds the table from a descriptor
 * that all instances share, and reloadData builds the column filter manager once. Filter and row
 * events come back through TransactionActivityFilterListener and TransactionActivityTableListener,
 * which call gTable, applyFilter and updateTitle to keep the title counts current. The Property
 * popup item or a selection change opens the dialog; its DetailPanel calls onUp, onDown and
 * onClose, and valueChanged refreshes it whenever the selection settles.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class TransactionActivityPanel3 extends ReportingViewer implements
		DetailPanelListener, ListSelectionListener {

	/**
	 * Built by the first configure and shared by every instance; reloadData reads its date and
	 * time comparators, so configure must have run before it.
	 */
	private static TableDescriptor tableDefinition;
	
	GTable gTable;

	private TablePopupListener2 tableMouseListener;

	public JScrollPane jScrollPane;

	public FilterStateListener filterListener;

	public JMenuItem popuItem_Property;

	public ActionListener popupItem_PropertyListener;

	/**
	 * The open detail dialog, or null; it is set only in showPropertyDialog, which puts the
	 * DetailPanel in as its first component, and FilterDialog2.dispose clears it.
	 */
	JDialog jDialog;

	public TableDataListener gTableListener;

	public TransactionActivityPanel3(ReportingDataListener listener,
			KeyedTableModel model, boolean forView) {
		super(listener, model, forView);
	}

	public int getType() {
		return 0;
	}

	public void configure(boolean globalConfig) {

		// When the table layout cannot be loaded, the stack trace is printed and the steps after
		// the failing call are skipped, so no scroll pane is added.
		try {
			if (tableDefinition == null) {
				tableDefinition = TableFactory
						.createDescriptor(TableLayoutComponent
								.getTableLayout(TableLayoutComponent.TRANSACTION_ACTIVITY_TABLE));
				// The alternating row colours and the selection colours are set only once, on the
				// shared descriptor.
				Map map = new HashMap();
				map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
				map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
				map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
				map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
				map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
				map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);

				tableDefinition.setColors(map);
			}
			// Columns are added only to an empty model, so configuring again with the same model
			// does not duplicate them; the key column goes last, after the descriptor's columns.
			if (tableModel.getColumnCount() == 0) {
				// The loop body is empty: the update clause adds each column name.
				for (Iterator iterator =  tableDefinition.getColumnNames().iterator(); iterator.hasNext(); tableModel
						.addColumn((String) iterator.next())) {
				}

				tableModel.addColumn(TransactionActivityController2.COL_KEY);
			}
			gTable = TableFactory.createTable(GTable.class, tableDefinition, tableModel, true, null, null,
														  false, false);
			TableFactory.configureTable(gTable, true, false, true, false, false);
			gTable.setShowGrid(false);
			gTable.packAllColumns();
			gTable.setDefaultCellRenderer(new IconTableCellRenderer());
			// refreshDetail and onRequestResult convert between view index and row key through
			// this controller.
			gTable.setRowController(new ReversedTableModel(gTable));
			tableMouseListener = new TablePopupListener2(this);
			gTable.addMouseListener(tableMouseListener);
			jScrollPane = new JScrollPane(gTable);
			jScrollPane.setPreferredSize(TransactionReportingConfig.defaultDialogSize);
			// jScrollPane and gTable must already exist, because updateTitle counts the table's
			// rows and sets the border on the scroll pane; null gives the unfiltered title.
			applyFilter(((TableFilter []) (null)));
			gTableListener = new TransactionActivityTableListener(this);
			gTable.addGTableListener(gTableListener);
			add(jScrollPane, "Center");
		} catch (MissingTableException exception) {
			exception.printStackTrace();
		}
	}

	protected void onDestroy() {
		if (popuItem_Property != null) {
			popuItem_Property.removeActionListener(popupItem_PropertyListener);
			popupItem_PropertyListener = null;
			popuItem_Property = null;
		}
		if (jScrollPane != null) {
			jScrollPane.setViewportView(null);
			jScrollPane.removeAll();
			jScrollPane = null;
		}
		if (gTable != null) {
			gTable.removeGTableListener(gTableListener);
			gTableListener = null;
			// showPropertyDialog registered the panel on the selection model, so it is removed
			// here.
			gTable.getSelectionModel().removeListSelectionListener(this);
			gTable.removeMouseListener(tableMouseListener);
			tableMouseListener = null;
			gTable.destroy();
			gTable = null;
		}
		// Disposing goes through FilterDialog2.dispose, which destroys the DetailPanel.
		if (jDialog != null) {
			jDialog.dispose();
			jDialog = null;
		}
	}

	protected String getViewFilterKey() {
		return "Transaction Activity Filter";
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

	/**
	 * Builds the filter manager only on the first call; later calls return at once.
	 */
	protected void reloadData() {
		if (fdc != null) {
			return;
		}
		FontAndLocaleProvider tableSettings = new FontAndLocaleProvider();
		MessageBundleStrings guiMessages = new MessageBundleStrings();
		fdc = new FilterManager((JFrame) SwingUtilities
				.getWindowAncestor(this), tableSettings, guiMessages);
		// keys and classNames are parallel lists: the panel class at each index serves the key at
		// the same index, so fDate gets DateColumn and fTime gets AltListFilterPanel; both lists
		// must change together.
		List<String> keys = new ArrayList<String>();
		keys.add(TransactionReportingConfig.fType);
		keys.add(TransactionReportingConfig.fTransactionActivityId);
		keys.add("File");
		keys.add(TransactionReportingConfig.lbSource);
		keys.add(TransactionReportingConfig.fDate);
		keys.add(TransactionReportingConfig.fTime);
		keys.add(TransactionReportingConfig.fUser);
		keys.add(TransactionReportingConfig.fServer);
		keys.add("Message");

		List classNames = new ArrayList();
		classNames.add(FilterPanelFactory.class.getName());
		classNames.add(ListFilterPanel2.class.getName());
		classNames.add(ListFilterPanel2.class.getName());
		classNames.add(FilterPanelFactory.class.getName());
		classNames.add(DateColumn.class.getName());
		classNames.add(AltListFilterPanel.class.getName());
		classNames.add(ListFilterPanel2.class.getName());
		classNames.add(FilterPanelFactory.class.getName());
		classNames.add(ListFilterPanel2.class.getName());
		fdc.createPanels(keys, classNames);
		fdc
				.setPanelObjects(
								 TransactionReportingConfig.fType,
								 new Object[] {
								new ArrayList(),
								TransactionReportingConfig.fType,
								TransactionReportingConfig.usrTypeList});
		fdc
				.setPanelObjects(
								 TransactionReportingConfig.fTransactionActivityId,
								 new Object[] {
								new ArrayList(),
								TransactionReportingConfig.fTransactionActivityId});
		fdc.setPanelObjects("File", new Object[] {
								  new ArrayList(), TransactionReportingConfig.fFile});
		fdc
				.setPanelObjects(
								 TransactionReportingConfig.fixSource,
								 new Object[] {
								new ArrayList(),
								TransactionReportingConfig.lbSource,
								TransactionReportingConfig.usrSourceList});
		// Date and time panels get two current dates and that column's comparator from the shared
		// descriptor.
		fdc
				.setPanelObjects(
								 TransactionReportingConfig.fDate,
								 new Object[] {
								new Date(),
								new Date(),
								tableDefinition
										.getComparator(TransactionReportingConfig.fDate),
								TransactionReportingConfig.fDate});
		fdc
				.setPanelObjects(
								 TransactionReportingConfig.fTime,
								 new Object[] {
								new Date(),
								new Date(),
								tableDefinition
										.getComparator(TransactionReportingConfig.fTime),
								TransactionReportingConfig.fTime});
		fdc
				.setPanelObjects(
								 TransactionReportingConfig.fUser,
								 new Object[] {
								new ArrayList(),
								TransactionReportingConfig.fUser});
		// The server panel receives the list that the reporting controller returns when the
		// manager is built.
		fdc
				.setPanelObjects(
								 TransactionReportingConfig.fServer,
								 new Object[] {
								new ArrayList(),
								TransactionReportingConfig.fServer,
								reportingController.getServerList()});
		fdc.setPanelObjects("Message", new Object[] { new ArrayList(),
																TransactionReportingConfig.fMessage});
		// From here on, filter manager events reach gTable through this listener.
		filterListener = new TransactionActivityFilterListener(this);
		fdc.addListener(filterListener);
	}

	/**
	 * Total counts the model's rows and Visible counts the rows left after filtering: 120 rows
	 * with 20 passing the filter give Messages, the filter label, - Total: 120 - Visible: 20. Font
	 * style 2 is italic, and filterColor from applyFilter colours the title.
	 */
	final void updateTitle() {
		int i = ((KeyedTableModel) gTable.getModel()).getRowCount();
		int j = gTable.getRowCount();
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("Messages").append(viewfilter)
				.append(" - Total: ").append(i).append(" - Visible: ")
				.append(j);
		String s = stringbuffer.toString();
		jScrollPane.setBorder(new TitledBorder(null, s, 0, 0,
														  new Font("Dialog", 2,
																   11),
														  filterColor));
	}

	/**
	 * A null or empty array means no filter, giving the off label in black; any filter gives the
	 * on label in red.
	 */
	void applyFilter(TableFilter filters[]) {
		if (filters == null || filters.length == 0) {
			viewfilter = TransactionReportingConfig.viewFilterOff;
			filterColor = Color.BLACK;
		} else {
			viewfilter = TransactionReportingConfig.viewFilterOn;
			filterColor = Color.RED;
		}
		updateTitle();
	}

	/**
	 * The superclass builds popup first; the Property item is appended to it and removed again in
	 * onDestroy.
	 */
	protected void createPopupMenu() {
		super.createPopupMenu();
		popuItem_Property = new JMenuItem("Property");
		popupItem_PropertyListener = new PropertyMenuListener2(this);
		popuItem_Property.addActionListener(popupItem_PropertyListener);
		popup.add(popuItem_Property);
	}

	/**
	 * The dialog is built lazily, and the selection listener is added together with it, after the
	 * one an earlier dialog added is removed, so it is registered once.
	 */
	final void showPropertyDialog() {
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
		if (jDialog == null) {
			jDialog = new FilterDialog2(this, frame, false);
			// Disposing the dialog routes through FilterDialog2.dispose.
			jDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			Container container = jDialog.getContentPane();
			container.setLayout(new BorderLayout());
			container.add(new DetailPanel(this,
										  TransactionReportingConfig.fMessage));
			gTable.getSelectionModel().removeListSelectionListener(this);
			gTable.getSelectionModel().addListSelectionListener(this);
		}
		// Runs before pack, so the dialog is sized for the current row's details.
		refreshDetail();
		jDialog.pack();
		jDialog.setLocationRelativeTo(this);
		jDialog.setVisible(true);
	}

	/**
	 * Shows the selected row in the dialog's DetailPanel, or an empty map when nothing is
	 * selected; does nothing when there is no dialog.
	 */
	private void refreshDetail() {
		if (jDialog != null) {
			DetailPanel detailpanel = (DetailPanel) jDialog.getContentPane()
					.getComponent(0);
			int i = gTable.getSelectedRow();
			Map map = new HashMap();
			if (i != -1) {
				// The selected row is scrolled into view before its details are shown.
				Rectangle rectangle = gTable.getCellRect(i, -1, false);
				if (rectangle != null) {
					gTable.scrollRectToVisible(rectangle);
				}
				// The view index is converted to the model's row key, and the row is then copied
				// into a new map for the panel.
				RowController3 abstractsortabletable = gTable
						.getRowController();
				map.putAll(((KeyedTableModel) gTable.getModel())
						.getRow(abstractsortabletable.convertRowViewToRowKey(i)));
			}
			detailpanel.showDetails(map);
		}
	}

	public void onDown(DetailPanel detailpanel) {
		moveSelection(true, detailpanel);
	}

	// Moves the selection one row down or up, wrapping around at either end.
	private void moveSelection(boolean down, DetailPanel detailpanel) {
		// With no selection i is -1: moving down goes to row 0 and moving up to -1, no row.
		int i = gTable.getSelectedRow();
		// With 5 rows, moving down from row 4 wraps to 0 and moving up from row 0 wraps to 4; the
		// new selection fires valueChanged, which refreshes the dialog.
		int j = gTable.getRowCount();
		int k;
		if (down) {
			k = i != j - 1 ? i + 1 : 0;
		} else {
			k = i != 0 ? Math.max(i - 1, -1) : j - 1;
		}
		gTable.getSelectionModel().setSelectionInterval(k, k);
	}

	public void onCancel(DetailPanel detailpanel) {
		onClose(detailpanel);
	}

	/**
	 * FilterDialog2.dispose also destroys the DetailPanel and clears jDialog.
	 */
	public void onClose(DetailPanel detailpanel) {
		if (jDialog != null) {
			jDialog.dispose();
			jDialog = null;
		}
	}

	/** Confirm closes the detail window, as OK does; the window only shows a row: reset and apply change nothing. */
	public void onConfirm(DetailPanel detailpanel) {
		onClose(detailpanel);
	}

	public void onReset(DetailPanel detailpanel) {
	}

	public void onApply(DetailPanel detailpanel) {
	}

	public void onUp(DetailPanel detailpanel) {
		moveSelection(false, detailpanel);
	}

	/**
	 * Skips events while the selection is still adjusting, so the dialog refreshes once for each
	 * settled change.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		} else {
			refreshDetail();
			return;
		}
	}

	public void onFilterChanged(List list) {
		super.onFilterChanged(list);
		updateTitle();
	}

	public void onRequestData(String s, Map map) {
		super.onRequestData(s, map);
		updateTitle();
	}

	/**
	 * s is the key of the row whose result arrived; the dialog is refreshed only when it is
	 * showing and the selected row is that row.
	 */
	public void onRequestResult(String s, Map map, Map map1) {
		super.onRequestResult(s, map, map1);
		updateTitle();
		if (jDialog == null) {
			return;
		}
		if (!jDialog.isVisible()) {
			return;
		}
		int i = gTable.getSelectedRow();
		if (i == -1) {
			return;
		}
		if (i == gTable.getRowController().convertRowKeyToRowView(s)) {
			refreshDetail();
		}
	}

	/**
	 * Turning filtering off hides the dialog without disposing it, so showPropertyDialog shows the
	 * same dialog again.
	 */
	public void setFiltered(boolean filtered) {
		super.setFiltered(filtered);
		if (jDialog != null && !filtered) {
			jDialog.setVisible(filtered);
		}
	}

	/**
	 * Stores the table settings string as a one-element list under the toolbarType key; applyState
	 * accepts only that shape.
	 */
	public void saveState(Map map) {
		Map map1 = getOrCreateStateMap(map);
		List list = new ArrayList();
		list.add(gTable.getGTableSettings());
		map1.put(TransactionReportingConfig.toolbarType, list);
	}

	public void applyState(Map map) {
		Map map1 = getStateMap(map);
		if (map1 == null) {
			return;
		}
		List list = (List) map1.get(TransactionReportingConfig.toolbarType);
		// A missing list, or one of any other size, is ignored and the current table settings
		// stay.
		if (list != null && list.size() == 1) {
			gTable.setGTableSettings((String) list.get(0));
			TableFactory.refreshTable(gTable);
		}
	}

	/**
	 * Each selection change that the superclass reports also opens or refreshes the detail dialog.
	 */
	public void onSelectionChanged() {
		super.onSelectionChanged();
		showPropertyDialog();
	}
}
