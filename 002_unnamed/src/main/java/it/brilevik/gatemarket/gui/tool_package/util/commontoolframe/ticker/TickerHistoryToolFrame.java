/*
 * Swing window that shows the trade history of one market instrument in a keyed table. Choosing an
 * instrument, from the selector, the dictionary or selectInstrument, stores its market and code,
 * clears the table and asks the TickerHistoryListener for history. The listener streams rows back
 * through handleTickerUpdate, and each row gets a counter-based key; a successful reply that
 * closes the inquiry re-enables refresh. Call open after construction, because it builds the
 * shared table descriptor that initLayout needs. Column layout and toolbar visibility live in
 * SettingsStore under fixed keys, and in trader mode a FilterManager adds price, size, time and
 * trade-type row filters.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.core.FrameResizeListener;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.DictionaryDialog;
import it.brilevik.gatemarket.gui.dictionary.TableFilterListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import unnamed.FixFieldDecoder;
import unnamed.NumberUtils;
import unnamed.InstrumentSelectorPanel;
import unnamed.InstrumentCallback;
import unnamed.ValueListener;
import unnamed.FilteredMkCombo;
import unnamed.TableDescriptor;
import unnamed.TextSource;
import unnamed.ToolBarButton;
import unnamed.DateFilter;
import unnamed.NumberFilter;
import unnamed.FilterPanelFactory;
import unnamed.FilterManager;
import unnamed.FilterStateListener;
import unnamed.TradeConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.ConfigLoader;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.Constants;

public class TickerHistoryToolFrame extends AbstractTickerHistoryToolFrame implements InstrumentCallback,
		ValueListener, FilterStateListener, TableFilterListener, TableDataListener, UserSettingsListener {
	public static final String TICKER_HISTORY_TABLE_ID = "18";
	/**
	 * True while the instrument toolbar is shown. toggleToolbar flips it and can persist it under
	 * the toggle key.
	 */
	private boolean toggleView;
	private JToolBar toolbarTickerHistoryWindow;

	private static final String ROW_KEY = "rowKey";

	private static final String FILTER_PRICE = "TradePrice";

	private static final String FILTER_COLUMN_PRICE = "DealPrice";

	private static final String FILTER_SIZE = "TradeSize";

	private static final String FILTER_COLUMN_SIZE = "DealSize";

	private static final String FILTER_TRADE_TIME = "TradeTime";

	private static final String FILTER_COLUMN_TRADE_TIME = "MessageTime";

	private static final String FILTER_TRADE_TYPE = "TradeType";

	/**
	 * Static, so every frame shares one descriptor. It is created only when an instance is opened
	 * while its listener is still null.
	 */
	private static TableDescriptor tickerHistoryTableDescriptor;

	protected JScrollPane tableScroolPane;

	private Runnable saveTableSettingsRunnable;

	private static final String TICKER_HISTORY_TABLE = "TICKER_HISTORY_TABLE";

	private static final String TICKER_HISTORY_TOGGLE = "TICKER_HISTORY_TOGGLE";

	protected ToolBarButton refreshButton;

	protected JMenuItem menuItemRefresh;

	private GTable gTable;

	/**
	 * Maps localized labels to UI color keys for the background settings page.
	 * configureTableColors fills it.
	 */
	private Map namesBackground;

	private Map namesForeground;

	private boolean showInstrumentSelector = true;

	private InstrumentSelectorPanel instrumentSelector;

	TickerHistoryListener tickerHistoryListener;

	/**
	 * Market and instrument code of the last selection, which requestData sends to the listener.
	 */
	private String mkt;

	private String instrCode;

	/**
	 * Source of row keys. It is reset to 0 on each request, so keys run 0, 1, 2 and so on within
	 * one history.
	 */
	private long counter;

	private DictionaryDialog dictionary;

	private int toolID;

	/**
	 * Instrument whose history is on screen. It is compared with the selector's current choice to
	 * detect a mismatch.
	 */
	protected MarketInstrument selectedInstrument;

	/**
	 * Static warning text, reloaded from the tool properties on each open.
	 */
	private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;

	/**
	 * Name of the instrument property chosen in the selector combo. Outside TP mode the title is
	 * built from it.
	 */
	private String comboValue;

	/**
	 * Created only by setupTableFilters, which runs in trader mode only. The filter button and
	 * filter menu item are added only in that mode as well.
	 */
	private FilterManager fdc;

	private String filterTitle;

	/**
	 * True when at least one row filter is enabled. It changes the row-count text.
	 */
	private boolean filterOn;

	/**
	 * Static trader-mode flag, set from Constants.isTpMode() on every construction and read while
	 * the layout is built.
	 */
	private static boolean TRADER_PATH;

	/**
	 * Only prepares the frame. The table, toolbar and menus are built later by open, which must be
	 * called before the frame is used.
	 */
	public TickerHistoryToolFrame() {
		TRADER_PATH = Constants.isTpMode();
		initFrame();
		filterOn = false;
	}

	public void open(TickerHistoryListener listener, String settingsKey,
			boolean showInstrument) {
		// The descriptor is built only on the first open. Later opens on the same instance reuse
		// the static one, even if settingsKey differs.
		if (tickerHistoryListener == null) {
			tickerHistoryTableDescriptor = service.createTableConfig(settingsKey, TICKER_HISTORY_TABLE_ID);
		}
		PRCNFO_WARNING_DATA_INST_INCONSISTENT = ToolInstance.getStringProperty(
				getToolState(), "PRCNFO_WARNING_DATA_INST_INCONSISTENT");
		tickerHistoryListener = listener;
		// The toolbar starts visible outside TP mode and hidden in it, unless refreshHistory
		// restores a stored toggle state that overrides this.
		toggleView = !Constants.isTpMode();

		showInstrumentSelector = showInstrument;
		initLayout();
	}

	public void openWithDefaults(TickerHistoryListener listener,
			String settingsKey) {
		open(listener, settingsKey, true);
	}

	/**
	 * The table is created first because filters, colors and listeners attach to it.
	 * refreshHistory runs last so that stored column and toggle settings override the defaults set
	 * here.
	 */
	private void initLayout() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		addWindowListener(new TickerHistoryWindowListener(this));

		tableScroolPane = new JScrollPane();
		gTable = createTable(new KeyedTableModel(ROW_KEY));
		gTable.addTableListener(this);

		JMenuBar menuBar = createMenuBar();
		getRootPane().setJMenuBar(menuBar);

		JPanel toolBarPanel = createToolbar();
		getContentPane().add(toolBarPanel, "North");

		if (TRADER_PATH)
			setupTableFilters();
		tableScroolPane.setViewportView(gTable);
		configureTable(gTable);
		configureTableColors(gTable);
		gTable.addSettingsListener("Columns", this);

		// broadcastZero and broadcastOne schedule settings saves through this task.
		saveTableSettingsRunnable = new SaveTableSettingsTask(this);

		getContentPane().add(tableScroolPane, "Center");
		refreshHistory();
	}

	/**
	 * Registers four filter panels whose IDs and panel types are matched by index in two parallel
	 * lists: price and size get number panels, time gets a date panel, type gets a factory panel.
	 * It then seeds each panel's starting objects.
	 */
	public void setupTableFilters() {
		ContainerSettings containerSettings = tickerHistoryTableDescriptor
				.getContainerSettings();
		TextSource textSource = tickerHistoryTableDescriptor.getTextSettings();
		fdc = new FilterManager(this, containerSettings,
				textSource);
		fdc.addListener(this);

		List panelIDs = new ArrayList();
		panelIDs.add(FILTER_PRICE);
		panelIDs.add(FILTER_SIZE);
		panelIDs.add(FILTER_TRADE_TIME);
		panelIDs.add(FILTER_TRADE_TYPE);
		List panelTypes = new ArrayList();
		panelTypes.add(NumberFilter.class.getName());
		panelTypes.add(NumberFilter.class.getName());
		panelTypes.add(DateFilter.class.getName());
		panelTypes.add(FilterPanelFactory.class.getName());

		fdc.createPanels(panelIDs, panelTypes);

		/* add filter panel */
		addPriceFilter(null, null, FILTER_COLUMN_PRICE, FILTER_PRICE,
				fdc);
		addPriceFilter(null, null, FILTER_COLUMN_SIZE, FILTER_SIZE,
				fdc);
		final Comparator timeComparator = tickerHistoryTableDescriptor
				.getComparator(FILTER_COLUMN_TRADE_TIME);
		// Both time bounds start at the moment the filters are built. They are ordered by the
		// descriptor's MessageTime comparator.
		addDateFilter(new Date(), new Date(), timeComparator, FILTER_COLUMN_TRADE_TIME,
				FILTER_TRADE_TIME, fdc);

		final List fields = new ArrayList();
		fields.add(TradeConstants.NORMAL_TRADE_LABEL);
		fields.add(TradeConstants.OTC_CANCELLATION_LABEL);
		fields.add(TradeConstants.OTC_LABEL);
		fields.add(TradeConstants.INTERBANK_LABEL);
		fields.add(TradeConstants.INTERNAL_LABEL);
		fields.add(TradeConstants.STANDARD_COMBINATION_LABEL);
		fields.add(TradeConstants.NON_STANDARD_COMBINATION_LABEL);
		fields.add(TradeConstants.BLOCK_TRADE_LABEL);
		fields.add(TradeConstants.TAILOR_MADE_LABEL);
		// Nothing is excluded by default, and all nine trade type labels are offered.
		final List exlfields = new ArrayList();
		addTypeFilter(exlfields, fields, FILTER_TRADE_TYPE, FILTER_TRADE_TYPE,
				fdc);
	}

	/**
	 * A date filter's panel objects are passed as {from, to, comparator, column}.
	 */
	private void addDateFilter(final Date from, final Date to,
			final Comparator comparator, final String columnID,
			final String filterContext, final FilterManager filter) {
		filter.setPanelObjects(filterContext, new Object[] { from, to,
				comparator, columnID });
	}

	/**
	 * A numeric filter's panel objects are passed as {from, to, column}.
	 */
	private void addPriceFilter(final Double from, final Double to,
			final String columnID, final String filterContext,
			final FilterManager filter) {
		filter.setPanelObjects(filterContext, new Object[] { from, to, columnID });
	}

	/**
	 * The order here is {exclusion, column, values}, which differs from the numeric and date
	 * forms.
	 */
	private void addTypeFilter(final List exclusion, final List values,
			final String columnID, final String filterContext,
			final FilterManager filter) {
		filter.setPanelObjects(filterContext, new Object[] { exclusion, columnID,
				values });
	}

	/**
	 * The key is fixed, so every ticker history frame reads and writes the same stored column
	 * layout.
	 */
	protected void saveTableSettings() {
		SettingsStore.put(getKey(), gTable.serialize());
	}

	private String getKey() {
		return TICKER_HISTORY_TABLE;
	}

	private String getToggleSettingsKey() {
		return TICKER_HISTORY_TOGGLE;
	}

	/**
	 * Auto-resize is off so columns keep their widths and the pane scrolls sideways. Escape is
	 * bound to clear the multi-row selection.
	 */
	private GTable createTable(KeyedTableModel model) {
		GTable table = TableFactory.createTable(
				tickerHistoryTableDescriptor, model,
				false, null, null, true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		NumberUtils.installClearSelectionKey(table, KeyEvent.VK_ESCAPE);
		return table;
	}

	/**
	 * Builds the instrument selector with its field labels.
	 */
	private InstrumentSelectorPanel createInstrumentSelector() {
		// The selector is always built and kept in instrumentSelector, even when it is not shown,
		// so selectInstrument works in both layouts.
		List types = new ArrayList();
		types.add(Integer.valueOf(4));

		instrumentSelector = new FilteredMkCombo(getToolState().getToolId(),
				ToolFrame.service, this, this, "InstrumentType",
				String.valueOf(1), types);

		String market = ResourceBundleRegistry.getString(getToolState().getToolId(),
				"LABEL_MARKET");
		String instrCode = ResourceBundleRegistry.getString(getToolState().getToolId(),
				"LABEL_SYMBOL");
		String isin = ResourceBundleRegistry.getString(getToolState().getToolId(),
				"LABEL_ISIN");
		String descr = ResourceBundleRegistry.getString(getToolState().getToolId(),
				"LABEL_DESCRIPTION");
		String setFilter = ResourceBundleRegistry.getString(getToolState().getToolId(),
				"LABEL_BUTTON_SET");

		instrumentSelector.setTexts(market, instrCode, isin, descr, setFilter);
		return instrumentSelector;
	}

	private JPanel createToolbar() {
		final JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,
				0, 0));
		final JPanel guiOptionsToolBar = new JPanel(new BorderLayout());
		final JPanel controlToolBar = new JPanel(new FlowLayout(
				FlowLayout.LEFT, 0, 0));
		guiOptionsToolBar.add(controlToolBar, BorderLayout.NORTH);

		InstrumentSelectorPanel instrPanel = createInstrumentSelector();
		// When showInstrumentSelector is false the selector exists but is never added to the
		// panel.
		if (showInstrumentSelector)
			guiOptionsToolBar.add(instrPanel, BorderLayout.CENTER);

		// Initial visibility follows the toggleView value set in open.
		toolbarTickerHistoryWindow = new JToolBar(JToolBar.HORIZONTAL);
		toolbarTickerHistoryWindow.setVisible(toggleView);
		toolbarTickerHistoryWindow.add(guiOptionsToolBar);
		toolbarTickerHistoryWindow.setName(ToolInstance.getStringProperty(
				getToolState(), "PRCNFO_TOOLBAR_TICKER_HISTORY"));

		ToolBarButton dictionaryButton = new ToolBarButton(Constants.dictionaryIcon);
		dictionaryButton
				.setToolTipText(ResourceBundleRegistry.getString(getToolState().getToolId(),
						"PRCNFO_DICTIONARY"));
		dictionaryButton.addActionListener(new DictionaryButtonListener(this));
		controlToolBar.add(dictionaryButton);

		// The filter button exists only in trader mode, where fdc is available for
		// showFilterDialog.
		if (TRADER_PATH) {
			ToolBarButton filterButton = new ToolBarButton(
					(ImageIcon) ConfigLoader.getProperty(getToolState().getToolId(),
							"gif_FILTER"));
			filterTitle = ResourceBundleRegistry.getString(getToolState().getToolId(),
					"PRCNFO_FILTER");
			filterButton.setToolTipText(filterTitle);
			filterButton.addActionListener(new FilterButtonListener(this));
			controlToolBar.add(filterButton);
		}

		ToolBarButton optionsButton = new ToolBarButton(
				(ImageIcon) ConfigLoader.getProperty(getToolState().getToolId(),
						"gif_OPTIONS"));
		optionsButton.setToolTipText(ToolInstance.getStringProperty(
				getToolState(), "PRCNFO_OPTION"));
		optionsButton.addActionListener(new OptionsButtonListener(this));
		controlToolBar.add(optionsButton);

		ToolBarButton toggleViewButton = new ToolBarButton(
				(ImageIcon) ConfigLoader.getProperty(getToolState().getToolId(),
						"gif_TOGGLE_VIEW"));
		toggleViewButton
				.setToolTipText(ResourceBundleRegistry.getString(getToolState().getToolId(),
						"PRCNFO_TOGGLE_VIEW"));
		toggleViewButton.addActionListener(new ToggleViewButtonListener(this));
		controlToolBar.add(toggleViewButton);

		refreshButton = new ToolBarButton(
				(ImageIcon) ConfigLoader.getProperty(getToolState().getToolId(),
						"gif_REFRESH"));
		refreshButton.setToolTipText(ResourceBundleRegistry.getString(getToolState().getToolId(),
				"PRCNFO_REFRESH"));
		refreshButton.addActionListener(new RefreshButtonListener(this));
		controlToolBar.add(refreshButton);

		toolbarPanel.add(toolbarTickerHistoryWindow);
		toolbarPanel.addComponentListener(new FrameResizeListener(this));
		toolbarPanel.add(Box.createVerticalStrut(5));

		return toolbarPanel;
	}

	/**
	 * Empty hook, called after the table is placed in the scroll pane and before its colors are
	 * set.
	 */
	protected void configureTable(GTable table) {
	};

	/**
	 * Each map pairs a localized settings label with a UI color key. The map is registered with
	 * the table's color settings so the settings dialog can edit odd-row, even-row and
	 * selected-cell colors.
	 */
	protected void configureTableColors(GTable table) {
		namesBackground = new HashMap();
		namesBackground.put(ResourceBundleRegistry
				.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"),
				"Table.BackgroundOdd");
		namesBackground.put(ResourceBundleRegistry
				.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"),
				"Table.BackgroundEven");
		namesBackground.put(ResourceBundleRegistry
				.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"),
				"Table.SelectedCellBackground");
		table.putSettingsArray(ResourceBundleRegistry.getString("Background"),
				new Object[] { namesBackground, table.getTableView().getColorSettings() });

		namesForeground = new HashMap();
		namesForeground.put(ResourceBundleRegistry
				.getString("GTABLE_SETTINGS_ITEM_DEFAULT"),
				"Table.ForegroundOdd");
		namesForeground.put(ResourceBundleRegistry
				.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"),
				"Table.SelectedCellForeground");
		table.putSettingsArray("Foreground",
				new Object[] { namesForeground, table.getTableView().getColorSettings() });
	}

	/**
	 * Before the listener is called, refresh is disabled until the reply closes, the counter is
	 * reset and the table is emptied, so the new history starts at key 0 in an empty model. The
	 * tool state is copied so the request carries its own descriptor.
	 */
	private void requestData() {
		updateStatus(false, "Waiting for inquire response");
		setRefreshEnabled(false);
		counter = 0;
		final ToolIdentifier inquiryDescriptor = getToolState().copy();
		clearData();
		tickerHistoryListener
				.requestHistory(inquiryDescriptor, mkt, instrCode);
	}

	/**
	 * A null status becomes empty text. When waitMouse is true, as in finishRequest, the text is
	 * at once replaced by the row count. The flag is also passed to setBusy.
	 */
	private void updateStatus(boolean waitMouse, String status) {
		setStatusBarText(status == null ? "" : status);

		if (waitMouse)
			updateRowCountStatus();

		setBusy(waitMouse);
	}

	/**
	 * The menu mirrors the toolbar: dictionary, filter (trader mode only), options, toggle view
	 * and refresh. The refresh item is kept in a field so setRefreshEnabled can switch it together
	 * with the button.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		// configuration menu
		JMenu menuItems = new JMenu(ToolInstance.getStringProperty(
				getToolState(), "PRCNFO_MENU_CONFIGURATION"));
		menuBar.add(menuItems);

		// dictionaryItem
		JMenuItem dictionaryItem = getJMenuItem("Dictionary",
				ResourceBundleRegistry.getString(getToolState().getToolId(),
						"PRCNFO_DICTIONARY"));
		dictionaryItem.addActionListener(new DictionaryMenuListener(this));
		menuItems.add(dictionaryItem);

		if (TRADER_PATH) {
			// same thing as above..but for filter menu item
			JMenuItem filterItem = getJMenuItem("Filter",
					ResourceBundleRegistry.getString(getToolState().getToolId(),
							"PRCNFO_FILTER"));
			filterItem.addActionListener(new FilterMenuListener(this));
			menuItems.add(filterItem);
		}
		menuItems.addSeparator();
		// options
		JMenuItem options = getJMenuItem("Options",
				ResourceBundleRegistry.getString(getToolState().getToolId(),
						"PRCNFO_OPTION"));
		options.addActionListener(new OptionsMenuListener(this));
		menuItems.add(options);
		menuItems.addSeparator();
		// togle..
		JMenuItem toggle = getJMenuItem("Toggle View",
				ResourceBundleRegistry.getString(getToolState().getToolId(),
						"PRCNFO_TOGGLE_VIEW"));
		toggle.addActionListener(new ToggleViewMenuListener(this));
		menuItems.add(toggle);
		menuItems.addSeparator();
		// refresh
		menuItemRefresh = new JMenuItem(ResourceBundleRegistry.getString(
				getToolState().getToolId(), "PRCNFO_REFRESH"));
		menuItemRefresh.addActionListener(new RefreshMenuListener(this));
		menuItems.add(menuItemRefresh);

		return menuBar;
	}

	/**
	 * Works only in trader mode; otherwise fdc was never created.
	 */
	protected void showFilterDialog() {
		fdc.showDialog(filterTitle);
	}

	/**
	 * The dialog is created on first use and reused on later calls.
	 */
	final void showDictionary() {
		if (dictionary == null) {
			List list = new ArrayList();
			list.add(Integer.valueOf(4));
			dictionary = new DictionaryDialog(this, getToolState().getToolId(), String
					.valueOf(toolID), service, false, this, null, true, false, false,
					null, null, list);
		}
		dictionary.setVisible(true);
	}

	final void refresh() {
		requestData();
	}

	final void resetTableView() {
		gTable.openSettings();
	}

	/**
	 * Flips the flag and applies the visibility. save is false when restoring from stored state,
	 * so the restore does not write the value back.
	 */
	final void toggleToolbar(boolean save) {
		toggleView = !toggleView;
		if (save) {
			saveToggleState(toggleView);
		}
		toolbarTickerHistoryWindow.setVisible(toggleView);
	}

	protected void saveToggleState(boolean state) {
		SettingsStore.put(getToggleSettingsKey(), Boolean.valueOf(state));
	}

	/**
	 * Called once per reply message. A successful entry is a ';'-separated property list; for
	 * example "DealPrice=10.5;TradeType=X" becomes a row map. A TradeType, if present, is decoded
	 * for display, and each row gets the next counter key. A failure shows a dialog. Only a
	 * successful message with inquiryClosed set finishes the request, so a failure here leaves
	 * refresh disabled.
	 */
	@Override
	public void handleTickerUpdate(ToolIdentifier context, boolean success,
			String entry, boolean inquiryClosed, String message, boolean warning) {

		if (success) {
			Properties p = PropertyParser.parse(entry, ';');
			// The properties are copied into a plain HashMap before the decoded type and the row
			// key are added.
			Map map = new HashMap(p);
			String key = (String) map.get("TradeType");
			if (key != null)
				map.put("TradeType", FixFieldDecoder
						.decodeFieldMapping(key));
			map.put(ROW_KEY, nextRowKey());
			setData(map);
		} else {
			showResponseWarning(message, warning);
		}
		if (inquiryClosed && success) {
			finishRequest();
		}

	}

	final void finishRequest() {
		setRefreshEnabled(true);
		updateStatus(true, null);
	}

	/**
	 * Post-increment: the first call after a reset returns "0", the next "1", which keeps keys
	 * unique within one request.
	 */
	private String nextRowKey() {
		return String.valueOf(counter++);
	}

	/**
	 * For a warning, the incoming message is dropped and replaced by the NO_DATA text. For an
	 * error, the text is REQ_FAILED followed by the message in angle brackets, for example
	 * "<timeout>". The same text goes to the status bar and to the dialog.
	 */
	private void showResponseWarning(String message, boolean warning) {
		StringBuffer caption = new StringBuffer();
		String title;
		int type;
		if (warning) {
			title = ToolInstance.getStringProperty(getToolState(), "WARNING");
			caption.append(ToolInstance.getStringProperty(getToolState(),
					"NO_DATA"));
			message = caption.toString();
			type = JOptionPane.WARNING_MESSAGE;
		} else {
			title = ToolInstance.getStringProperty(getToolState(), "ERROR");
			caption.append(
					ToolInstance
							.getStringProperty(getToolState(), "REQ_FAILED"))
					.append(" <").append(message).append(">");
			message = caption.toString();
			type = JOptionPane.ERROR_MESSAGE;
		}
		setStatusBarText(message);
		MessageDialog dialog = ToolFrame.createDialog(this, false, title, caption
				.toString(), type, JOptionPane.DEFAULT_OPTION);
		dialog.getOptionPane().addPropertyChangeListener(new ResponseDialogListener(this));
		dialog.setVisible(true);
	}

	/**
	 * If the insert fails, the stack trace is printed and the row is dropped. The row count is
	 * refreshed only after a successful insert.
	 */
	private void setData(Map rowData) {

		try {
			KeyedTableModel m = (KeyedTableModel) gTable.getModel();
			m.insertRow(rowData);
			updateRowCountStatus();
		} catch (TableException ex) {
			ex.printStackTrace();
		}
	}

	private String joinKeyParts(String mapping, String source, String dest,
			String country) {
		StringBuffer b = new StringBuffer();
		b.append(mapping).append("_").append(source).append("_").append(dest)
				.append("_").append(country);
		return b.toString();
	}

	private void setRefreshEnabled(boolean enable) {
		menuItemRefresh.setEnabled(enable);
		refreshButton.setEnabled(enable);
	}

	/**
	 * Removes rows 0 through rowCount - 1; for example, with 5 rows it removes indices 0 to 4. An
	 * empty table is left untouched.
	 */
	private void clearData() {
		int rowCount = ((KeyedTableModel) gTable.getModel()).getRowCount();
		if (rowCount > 0)
			((KeyedTableModel) gTable.getModel())
					.removeRows(0, rowCount - 1);
	}

	@SuppressWarnings("unused")
	private void logMessage(Level level, String string) {
	}

	/**
	 * A column settings change schedules a save on the event thread with invokeLater, so it runs
	 * after the current event finishes.
	 */
	@Override
	public void broadcastZero(String type, Object data) {
		EventQueue.invokeLater(saveTableSettingsRunnable);
	}

	@Override
	public void broadcastThree(String type, Object data) {
	}

	@Override
	public void broadcastTwo(String type, Object data) {
	}

	/**
	 * Same save as broadcastZero. The Two and Three broadcasts are ignored.
	 */
	@Override
	public void broadcastOne(String type, Object data) {
		EventQueue.invokeLater(saveTableSettingsRunnable);
	}

	/**
	 * Restores the stored column layout and toolbar toggle. It does not request any data.
	 */
	@Override
	public void refreshHistory() {
		loadTableSettings(getKey());
		loadToggleState(getToggleSettingsKey());
	}

	public String getTableSettingsKey() {
		return getKey();
	}

	/**
	 * If no settings string is stored, the table keeps the descriptor defaults.
	 */
	protected void loadTableSettings(String key) {
		final String settings = (String) SettingsStore.get(key);
		if (settings != null) {
			gTable.restoreState(settings);
			TableFactory.refreshTable(gTable);
		}
	}

	/**
	 * The flag is first set to the opposite value, so the toggleToolbar(false) that follows flips
	 * it back to the stored value and applies it without saving again. For example, a stored true
	 * becomes false and then true, and the toolbar is shown.
	 */
	protected void loadToggleState(String key) {
		final Boolean toggle = (Boolean) SettingsStore.get(key);
		if (toggle != null) {
			toggleView = !toggle.booleanValue();
			toggleToolbar(false);
		}
	}

	public void onInstrumentsUpdated(MarketInstrument instrument, Map parameters) {
	}

	/**
	 * For example, if a filter hides 7 of 10 rows, the text is "Filter: ON - 3 visible rows - 10
	 * total rows". Without a filter, only the row controller's count is shown.
	 */
	private void updateRowCountStatus() {
		if (filterOn)
			setStatusBarText("Filter: ON - "
					+ gTable.getRowController().getRowCount() + " visible rows - "
					+ gTable.getModel().getRowCount() + " total rows");
		else
			setStatusBarText("Filter: OFF - "
					+ gTable.getRowController().getRowCount() + " total rows");

	}

	/**
	 * Compares the selector's instrument with the one on screen. A mismatch shows the red warning
	 * and disables refresh; a match shows the row count and re-enables refresh. Before any
	 * selection, only the row count is updated.
	 */
	private void checkInstrumentConsistency(MarketInstrument inst) {
		if (selectedInstrument != null) {
			boolean inconsistent = !selectedInstrument.equals(inst);
			if (inconsistent) {
				showStatusMessage(PRCNFO_WARNING_DATA_INST_INCONSISTENT,
						Color.RED, 1);
			} else {
				updateRowCountStatus();
			}
			setRefreshEnabled(!inconsistent);
		} else {
			updateRowCountStatus();
		}
	}

	/**
	 * Stores the market and code for requestData, records the displayed instrument and updates the
	 * title, then requests history at once. The parameters are ignored.
	 */
	public void onInstrumentSelected(MarketInstrument value, Map parameters) {
		mkt = value.getProperty("Market");
		String v = value.getProperty("VisibleCode");
		instrCode = value.getProperty("InstrumentCode");

		selectedInstrument = value;

		updateTitleForInstrument(selectedInstrument);

		requestData();
	}

	/**
	 * In TP mode the title is "Market - VisibleCode". Otherwise the second part is the property
	 * named by comboValue, which acceptInstrument sets.
	 */
	private void updateTitleForInstrument(MarketInstrument inst) {
		if (inst != null) {
			StringBuffer b = new StringBuffer();
			if (Constants.isTpMode()) {
				b
						.append(inst.getProperty("Market")).append(
								" - ").append(
								inst.getProperty("VisibleCode"));
			} else {
				b.append(inst.getProperty("Market")).append(" - ".toString()).append(inst.getProperty(comboValue));
			}
			setFrameTitle(b.toString());
		}
	}

	@Override
	public void acceptInstrument(String id, MarketInstrument value) {
		// Remembers the combo's display property and rebuilds the title before checking
		// consistency.
		comboValue = id;
		updateTitleForInstrument(selectedInstrument);
		checkInstrumentConsistency(value);
	}

	@Override
	public void acceptInstrumentAt(MarketInstrument key, int position) {
		// Positions 0 and 1 check the offered instrument. Position 2 checks the displayed
		// instrument against itself. Other positions are ignored.
		if (position == 1
				|| position == 0) {
			checkInstrumentConsistency(key);
		} else if (position == 2) {
			checkInstrumentConsistency(selectedInstrument);
		}
	}

	/**
	 * Updates the selector widget first, then loads history for the instrument.
	 */
	public void selectInstrument(MarketInstrument inst) {
		instrumentSelector.selectInstrument(inst);
		onInstrumentSelected(inst, null);
	}

	public void setToolId(final int toolID) {
		this.toolID = toolID;
	}

	/**
	 * Only the first of several chosen instruments is used. A null or empty array does nothing.
	 */
	@Override
	public void applyFilter(MarketInstrument[] dicInstrument, Map parameters) {
		if (dicInstrument != null && dicInstrument.length > 0) {
			selectInstrument(dicInstrument[0]);
		}
	}

	/**
	 * Committing and applying both push the enabled filters to the table; reverting does nothing.
	 */
	@Override
	public void commitFilters(TableFilter[] enabledFilters) {
		applyRowFilter(enabledFilters);
	}

	@Override
	public void revertFilters() {
	}

	@Override
	public void applyFilters(TableFilter[] enabledFilters) {
		applyRowFilter(enabledFilters);
	}

	/**
	 * filterOn follows whether any filter is enabled. The array must not be null.
	 */
	@Override
	public void onTableSettingsChanged(GTable t,
			TableFilter[] enabledFilters) {
		if (enabledFilters.length == 0)
			filterOn = false;
		else
			filterOn = true;
		updateRowCountStatus();
	}

	@Override
	public void onCellChanged(Object arg0, int arg1, int arg2) {
	}

	@Override
	public void onRowsChanged(int arg0, int arg1, int arg2) {
	}

	@Override
	public void showMessage(String arg0) {
	}

	protected void applyRowFilter(TableFilter[] enabledFilters) {
		gTable.applyFilters(enabledFilters);
	}

	/**
	 * These value callbacks cast their payload and route it to the instrument handlers. A payload
	 * of any other type raises a ClassCastException.
	 */
	@Override
	public void handleValues(Object terminador, Map verba) {
		applyFilter((MarketInstrument[]) terminador, verba);
	}

	@Override
	public void handleValue(Object value, Map param) {
		onInstrumentSelected((MarketInstrument) value, param);
	}

	@Override
	public void handleEvent(Object anObject, Map parameters) {
		onInstrumentsUpdated((MarketInstrument) anObject,parameters);
	}
	
}
