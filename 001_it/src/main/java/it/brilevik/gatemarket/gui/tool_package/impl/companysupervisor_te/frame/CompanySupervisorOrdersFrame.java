/*
 * Lets a supervisor pick a trader group, download that group's orders into a keyed table, filter
 * them, and send removal requests for selected orders or for every order of one segment. A query
 * goes through queryOrders, which checks the trader group and may first ask to clear the applied
 * filters. It then reaches sendOrderDownload, which empties the table, bumps the query counter and
 * sends an inquire message. Replies arrive in onInquireData, which drops stale chunks by counter
 * and turns each chunk into rows through loadOrdersData. Removal submits carry an OBJ_ID taken
 * from a shared id pool, which onSubmitNotify gives back before reporting the outcome. Filter
 * selections are saved through buildFrameState and rebuilt in restoreFrameState.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ArrayComboBoxModel;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.ListFilterPanel;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.FilterStateListener;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.TextSettings;
import unnamed.FieldFormatter;
import unnamed.Constants;
import unnamed.DialogHelper;
import unnamed.ListFilterPanel2;
import unnamed.FilterManager;
import unnamed.TableDescriptor;
import unnamed.FilterPanelFactory;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.ToolAction;
import unnamed.InstrumentRegistry;
import unnamed.ComboItem;

public class CompanySupervisorOrdersFrame extends CompanySupervisorFrame implements FilterStateListener, TableDataListener, MouseListener,
		ListSelectionListener {

	/**
	 * Extra model column that holds the Instrument object found for each row in loadOrdersData;
	 * the instrument filter panel is set up on this column.
	 */
	private static final String INSTR_COLUMN = "InstrColumn";
	/**
	 * Extra model column that keeps the raw order type code, because loadOrdersData overwrites
	 * OrderType with display text; removeExternalOrder compares this raw value with "EQ".
	 */
	private static final String ORDER_TYPE_ID_COLUMN = "OrderTypeID";
	/**
	 * These four names serve as FilterManager panel keys and as keys in saved filter lines;
	 * "OrderType" and "PrivateOrderCode" are also row field names, and "PrivateOrderCode" is read
	 * back as a ToolIdentifier property in onSubmitNotify.
	 */
	private static final String FILTER_INSTRUMENT = "Instrument";
	private static final String FILTER_ORDER_TYPE = "OrderType";
	private static final String FILTER_PRIVATE_ORDER_CODE = "PrivateOrderCode";
	private static final String FILTER_PUBLIC_ORDER_CODE = "PublicOrderCode";
	/**
	 * Action commands that actionPerformed dispatches on; QUERY resets filters, ORDERS_REFRESH
	 * keeps them.
	 */
	private static final String ORDERS_REFRESH = "ordersRefresh";
	private static final String ORDERS_FILTER = "ordersFilter";
	private static final String ORDERS_REMOVE_SELECTED = "ordersRemoveSelected";
	private static final String ORDERS_REMOVE_ALL = "ordersRemoveAll";
	private static final String QUERY = "query";

	/**
	 * Built in initActions and start disabled; init, onInquireData, updateButtonStates and
	 * valueChanged switch them on and off as data and trader group consistency change.
	 */
	private ToolAction ordersRefresh;
	private ToolAction ordersFilter;
	private ToolAction ordersRemoveSelected;
	private ToolAction ordersRemoveAll;

	/**
	 * Pool from which each removal submit draws an OBJ_ID; onSubmitNotify releases the id when the
	 * reply comes back, so every allocate here is matched by a release there whenever the reply
	 * carries a numeric OBJ_ID.
	 */
	private static final String SUBMIT_POOL_NAME = "cs_orders";
	/**
	 * Returned by getSettingsKey as the key under which this frame's layout and filter state are
	 * stored.
	 */
	private static final String TEMPLATE_ID = "cs_orders";

	/**
	 * Created once in initFilters; the null check there means a second call reuses the same panels
	 * and only resets their contents.
	 */
	private FilterManager filterModel;
	/**
	 * Display labels offered as choices in the order type filter; initFilters and
	 * restoreFrameState both copy the whole array as the list of available values.
	 */
	private static final String[] ORDER_TYPE = { "Market", "Limit", "Stop", "Stop Limit", "With Or Without", "Limit Or Better",
			"Limit With Or Without", "On Basis", "Previously Quoted", "Previously Indicated", "Forex - Swap", "Funari",
			"Market If Touched (MIT)", "Market With Leftover As Limit", "Previous Fund Valuation Point", "Next Fund Valuation Point",
			"Pegged", "Market At Any Price With Leftover As Limit", "Interbank", "Committed Principal", "Iceberg", "Double Quote" };

	/**
	 * Title border of panelResult; onInquireNotify rewrites its text with the last update time
	 * after each successful inquiry.
	 */
	private TitledBorder lastUpdateTitleBorder;
	private ToolAction queryAction;

	/**
	 * Editable combo of trader groups; typed text is upper-cased and appended as a new item in
	 * actionPerformed.
	 */
	private JComboBox comboTraderGroup;
	/**
	 * Built in initComponents but attached to panelData only by the first successful
	 * onInquireNotify, so the frame shows just the query area until data exists.
	 */
	protected JPanel panelResult;
	protected JPanel panelData;

	/**
	 * Incremented by each sendOrderDownload and sent as the qCounter property; onInquireData
	 * ignores any chunk whose qCounter differs, so replies to an older query are discarded once a
	 * newer one is sent.
	 */
	private int counter = 0;
	/**
	 * Value stored as InstID in each loaded row; it is never reset, so it keeps rising across
	 * downloads and is unique for the frame's lifetime.
	 */
	private int keyId = 0;

	static {
		// Registers the submit id pool once per class load with the value 10, before any instance
		// can allocate from it.
		IdRegistry.register(SUBMIT_POOL_NAME, 10);
	}

	/**
	 * Formats the reply time shown in the last update title; it is static, so all instances share
	 * the one formatter.
	 */
	protected static java.text.DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

	/**
	 * Trader group whose orders are in the table; set in initFrame and sendOrderDownload, and
	 * compared with the combo selection in updateButtonStates.
	 */
	protected ComboItem currentTraderGroup;

	/**
	 * Kept so that while one result dialog is still visible, further removal results are appended
	 * to it instead of opening a new dialog per reply.
	 */
	private MessageDialog dialogRemoveNotify;

	protected JPopupMenu tablePopup;

	/**
	 * Stays false until the first init call; updateButtonStates returns early before then, so
	 * combo events during setup do not change the actions or the status bar.
	 */
	private boolean frameInitialized = false;

	/**
	 * Starts small and fixed in size, showing only the query area; onInquireNotify later allows
	 * resizing and grows the frame to 880 by 750.
	 */
	public CompanySupervisorOrdersFrame(String title) {
		super(title);
		setResizable(false);
		this.setSize(880, 205);
	}

	/**
	 * Order matters: the table listeners need the table and remove actions, initComponents creates
	 * comboTraderGroup before findOrCreateItem reads it, and updateButtonStates returns early here
	 * because frameInitialized is still false.
	 */
	@Override
	public void initFrame(TableDescriptor tableContainer) {
		super.initFrame(tableContainer);
		setupTableListeners();
		initComponents();
		initFilters();
		this.currentTraderGroup = findOrCreateItem(comboTraderGroup);
		updateButtonStates();
	}

	/**
	 * Adds the instrument and raw order type columns to the model, registers this frame as a
	 * GTable listener, and binds the Delete key, while the window has focus, to the
	 * remove-selected action with the ORDERS_REMOVE_SELECTED command.
	 */
	@Override
	protected GTable createTable(TableDescriptor td) {
		GTable ret = super.createTable(td);
		((KeyedTableModel) ret.getModel()).addColumn(INSTR_COLUMN);
		((KeyedTableModel) ret.getModel()).addColumn(ORDER_TYPE_ID_COLUMN);
		ret.addGTableListener(this);
		ret.registerKeyboardAction(this.ordersRemoveSelected, ORDERS_REMOVE_SELECTED,
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return ret;
	}

	/**
	 * Multiple interval selection lets several rows be removed at once; the selection listener
	 * drives the remove-selected action and the mouse listener opens the popup.
	 */
	private void setupTableListeners() {
		createTablePopup();
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		table.addMouseListener(this);
	}

	/**
	 * The popup holds the same two action objects as the menu, so their enabled state is shared
	 * everywhere they appear.
	 */
	private void createTablePopup() {
		tablePopup = new JPopupMenu();
		tablePopup.add(new JMenuItem(ordersRemoveSelected));
		tablePopup.add(new JMenuItem(ordersRemoveAll));
	}

	/**
	 * Builds the query area, with the trader group combo on top and the query button below, in the
	 * NORTH of panelData; a two-pixel strut occupies CENTER until onInquireNotify adds panelResult
	 * there.
	 */
	private void initComponents() {
		this.panelResult = createLastUpdatePanel();
		this.panelData = new JPanel(new BorderLayout(0, 0));
		JPanel panelPlus = new JPanel(new BorderLayout(0, 0));
		JPanel panelQuery = new JPanel(new BorderLayout(0, 0));
		panelQuery.setBorder(new TitledBorder(ToolInstance.getI18NString(getToolIdentifier(), "QUERY_DETAILS")));

		JPanel panelQueryUp = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel panelTradersBox = new JPanel(new GridBagLayout());

		panelPlus.add(panelQuery, BorderLayout.CENTER);
		addComponent(panelTradersBox, createTraderGroupPanel(), 0, 0, 1, 0, GridBagConstraints.WEST,
				new Insets(0, 0, 0, 0));

		panelQueryUp.add(panelTradersBox);
		panelQuery.add(panelQueryUp, BorderLayout.NORTH);

		JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton button = new JButton(queryAction);
		button.setFont(FONT);
		button.setPreferredSize(new Dimension(90, 24));
		panelButton.add(button);
		panelQuery.add(panelButton, BorderLayout.CENTER);
		panelData.add(panelPlus, BorderLayout.NORTH);
		panelData.add(Box.createVerticalStrut(2), BorderLayout.CENTER);
		getContentPane().add(panelData, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Wraps the inherited innerPanel in a title border whose text is later replaced with the
	 * update time; the cast requires InnerPanelTitleBorder to be a TitledBorder.
	 */
	private JPanel createLastUpdatePanel() {
		JPanel ret = new JPanel(new BorderLayout(0, 0));
		String title = ToolInstance.getI18NString(getToolIdentifier(), "LAST_UPDATE");

		Border b = new InnerPanelTitleBorder(this, null, title, 4, 2, null, UIManager.getColor("Blue"));
		lastUpdateTitleBorder = (TitledBorder) b;
		ret.setBorder((b));
		ret.add(innerPanel, BorderLayout.CENTER);
		return ret;
	}

	/**
	 * Each ComboItem holds the raw trader group as value and its I18N text as label; registering
	 * this frame as action listener routes edits and selection changes to actionPerformed.
	 */
	private JPanel createTraderGroupPanel() {
		JPanel ret = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel labelTrader = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "TRADER_GROUPS"));
		labelTrader.setFont(FONT);
		labelTrader.setPreferredSize(LABEL_PREF_SIZE);
		ret.add(labelTrader);
		// The trader group list comes from the member name and market of this frame; the final
		// argument is passed as given.
		List tradersL = TraderGroupsDataComponent.getAllTraderGroups(toolFrameListener.getMemberName(), market, 4);
		ComboItem[] items = new ComboItem[tradersL.size()];
		for (int i = 0; i < tradersL.size(); i++) {
			String traderGroup = (String) tradersL.get(i);
			items[i] = new ComboItem(traderGroup, ToolInstance.getI18NString(getToolIdentifier(), traderGroup));
		}
		comboTraderGroup = new JComboBox(new ArrayComboBoxModel(items));
		comboTraderGroup.setEditable(true);
		comboTraderGroup.addActionListener(this);
		comboTraderGroup.setPreferredSize(FIELD_PREF_SIZE);
		ret.add(comboTraderGroup);
		return ret;
	}

	/**
	 * Each action uses one I18N key for both its name and tooltip, with its icon scaled to 20 by
	 * 20; all order actions and both print actions start disabled because the table is empty.
	 */
	@Override
	protected void initActions() {
		super.initActions();
		ImageIcon icon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_DEALS_REFRESH");
		icon = Constants.scaleIcon(icon, 20, 20);
		ordersRefresh = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REFRESH"), icon, ORDERS_REFRESH,
				ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REFRESH"), this);

		icon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_ORDERS_FILTER");
		icon = Constants.scaleIcon(icon, 20, 20);
		ordersFilter = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_FILTER"), icon, ORDERS_FILTER,
				ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_FILTER"), this);

		icon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_ORDERS_REMOVE_SELECTED");
		icon = Constants.scaleIcon(icon, 20, 20);
		ordersRemoveSelected = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_SELECTED"), icon,
				ORDERS_REMOVE_SELECTED, ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_SELECTED"), this);

		icon = (ImageIcon) ToolInstance.getToolProperty(getToolIdentifier(), "gif_ORDERS_REMOVE_ALL");
		icon = Constants.scaleIcon(icon, 20, 20);
		ordersRemoveAll = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_ALL"), icon, ORDERS_REMOVE_ALL,
				ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_ALL"), this);

		queryAction = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "BUTTON_QUERY"), null, QUERY,
				ToolInstance.getI18NString(getToolIdentifier(), "BUTTON_QUERY"), this);

		ordersRefresh.setEnabled(false);
		print.setEnabled(false);
		printPreview.setEnabled(false);
		ordersRemoveSelected.setEnabled(false);
		ordersRemoveAll.setEnabled(false);
		ordersFilter.setEnabled(false);
	}

	/**
	 * Adds a configuration menu for print and layout actions and an orders menu that shares its
	 * action objects with the popup and toolbar, so enabling an action updates every place it
	 * appears.
	 */
	@Override
	protected JMenuBar createMenuBar() {
		JMenuBar ret = super.createMenuBar();
		JMenu menuSetup = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "MENU_CONFIGURATION"));
		ret.add(menuSetup);
		menuSetup.add(getJMenuItem("Preview Orders", printPreview));
		menuSetup.add(getJMenuItem("Print Orders", print));
		menuSetup.addSeparator();
		menuSetup.add(getJMenuItem("Save Layout", setAsTemplate));
		menuSetup.add(getJMenuItem("Remove Layout", removeTemplate));
		JMenu menuOrders = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "MENU_ORDERS"));
		ret.add(menuOrders);
		menuOrders.add(new ActionMenuItem(ordersRefresh));
		menuOrders.addSeparator();
		menuOrders.add(getJMenuItem("Filter Orders", ordersFilter));
		menuOrders.addSeparator();
		menuOrders.add(new ActionMenuItem(ordersRemoveSelected));
		menuOrders.add(new ActionMenuItem(ordersRemoveAll));
		return ret;
	}

	/**
	 * The superclass handles its own commands first; the combo commands are Swing's JComboBox
	 * action commands and arrive both from the trader group combo and from the segment combo built
	 * in removeAllOrders, since both register this frame.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		String action = e.getActionCommand();
		if (action.equals(ORDERS_REFRESH)) {
			refreshOrders();
		} else if (action.equals(ORDERS_FILTER)) {
			showFilter();
		} else if (action.equals(ORDERS_REMOVE_SELECTED)) {
			removeSelectedOrders();
		} else if (action.equals(ORDERS_REMOVE_ALL)) {
			removeAllOrders();
		} else if (action.equals(QUERY)) {
			queryOrders(true);
		} else if (action.equals("comboBoxEdited")) {
			JComboBox combo = (JComboBox) e.getSource();
			Object comboValue = combo.getSelectedItem();
			// A typed value arrives as a plain String rather than a ComboItem; for example " abc "
			// becomes "ABC" and is added as a new item unless an existing item already has value
			// "ABC".
			if ((comboValue != null) && !(comboValue instanceof ComboItem)) {
				String value = comboValue.toString().trim().toUpperCase();
				// The cast requires ArrayComboBoxModel to be a DefaultComboBoxModel, and the loop
				// requires every element to be a ComboItem.
				DefaultComboBoxModel model = (DefaultComboBoxModel) combo.getModel();
				int index = 0;
				boolean found = false;
				while (!found && (index < model.getSize())) {
					found = (((ComboItem) model.getElementAt(index)).value.equals(value));
					index++;
				}
				if (!found) {
					model.addElement(new ComboItem(value, value));
				}
			}
		} else if (action.equals("comboBoxChanged")) {
			// Any selection change re-checks whether the chosen group still matches the data in
			// the table.
			updateButtonStates();
		}

	}

	/**
	 * Collects the distinct trimmed SegmentCode values from every row of the model, sorted by the
	 * TreeSet; for rows "A1 ", "B2" and "A1" the combo offers the all-segments item, then A1, then
	 * B2.
	 */
	private void removeAllOrders() {
		setStatus(false, null);
		setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ALL_ORDERS"));
		SortedSet segmentsS = new TreeSet();
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			Object rowKey = model.getRowKey(i);
			segmentsS.add(((String) model.getValueAt(rowKey, "SegmentCode")).trim());
		}
		ComboItem[] comboItems = new ComboItem[segmentsS.size() + 1];
		// A fresh Object serves as the value of the all-segments item, so no segment String can
		// ever equal it.
		Object allSegment = new Object();
		comboItems[0] = new ComboItem(allSegment, ToolInstance.getI18NString(getToolIdentifier(), "ALL_SEGMENTS"));
		Iterator it = segmentsS.iterator();
		int index = 1;
		while (it.hasNext()) {
			String segment = (String) it.next();
			comboItems[index++] = new ComboItem(segment, ToolInstance.getI18NString(getToolIdentifier(), segment));
		}
		JComboBox combo = new JComboBox(new ArrayComboBoxModel(comboItems));
		combo.setEditable(true);
		combo.addActionListener(this);
		MessageDialog optionPane = ToolFrame.getMessagePane(this, false,
				ToolInstance.getI18NString(getToolIdentifier(), "SPECIFY_SEG_CODE"), "", JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION);
		// The combo is placed into the dialog's message after it is shown, and
		// OrdersComboValueListener receives the combo, the marker object and the segment set to
		// act on the user's choice.
		optionPane.setVisible(true);
		optionPane.getOptionPane().setMessage(combo);
		optionPane.getOptionPane().addPropertyChangeListener(new OrdersComboValueListener(this, combo, allSegment, segmentsS));
	}

	/**
	 * Sends one submit asking to remove all external orders for the current trader group, segment
	 * and market; the segment is also stored on the identifier so onSubmitNotify can name it in
	 * the result message.
	 */
	final void sendRemoveAllRequest(String segmentCode) {
		StringBuilder sb = new StringBuilder();
		sb.append("TraderGroup").append(Constants.VALUE_SEPARATOR).append(currentTraderGroup.value).append(Constants.FIELD_SEPARATOR);
		sb.append("SegmentCode").append(Constants.VALUE_SEPARATOR).append(segmentCode).append(Constants.FIELD_SEPARATOR);
		sb.append("GKMarket").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		String[] fieldValues = new String[] { "Submit.MM.Supervisor_RemoveAllExternalOrders", sb.toString() };
		// Properties are set on the object returned by copy(), not on toolIdentifier itself; the
		// OBJ_ID allocated here is released in onSubmitNotify.
		ToolIdentifier id = toolIdentifier.copy();
		id.setProperty("OBJ_ID", String.valueOf(IdRegistry.allocate(SUBMIT_POOL_NAME)));
		id.setProperty("SegmentCode", segmentCode);
		SubmitMessage rt = new SubmitMessage(id, fieldValues);
		rt.setDelivery(new Delivery("60", market, null));
		listener.send(null, rt);
	}

	/**
	 * Asks for confirmation with the selected row count; SelectedRowsValueListener handles the
	 * answer, and with no rows selected the status is restored at once.
	 */
	private void removeSelectedOrders() {
		setStatus(false, null);
		setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_SELECTED_ORDERS"));
		int selectedRowCount = table.getSelectedRowCount();
		if (selectedRowCount > 0) {
			String message = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_QUERY",
					new String[] { String.valueOf(selectedRowCount) });
			MessageDialog optionPane = ToolFrame.getMessagePane(this, false,
					ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_SELECTED_ORDERS_TITLE"), message,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
			optionPane.setVisible(true);
			optionPane.getOptionPane().addPropertyChangeListener(new SelectedRowsValueListener(this));
		} else {
			setStatus(true, null);
		}
	}

	/**
	 * Equity rows ("EQ") are removed as a quote per instrument code, while other rows are removed
	 * individually by PrivateOrderCode. The set is shared by the caller across one batch, so three
	 * rows EQ/X, EQ/X and non-EQ/Y send one quote removal for X and one order removal for Y.
	 */
	void removeExternalOrder(Object rowKey, Set instrumentsCodesRemovedQuotesSet) {
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		String orderTypeId = (String) model.getValueAt(rowKey, ORDER_TYPE_ID_COLUMN);
		boolean equityOrder = orderTypeId.equals("EQ");
		String instrumentCode = (String) model.getValueAt(rowKey, "InstrumentCode");
		if (equityOrder && instrumentsCodesRemovedQuotesSet.contains(instrumentCode)) {
			return;
		}
		if (equityOrder) {
			instrumentsCodesRemovedQuotesSet.add(instrumentCode);
		}
		String segmentCode = (String) model.getValueAt(rowKey, "SegmentCode");
		String countryOfRegister = (String) model.getValueAt(rowKey, "CountryOfRegister");
		String currency = (String) model.getValueAt(rowKey, "Currency");
		String traderGroup = (String) model.getValueAt(rowKey, "TraderGroup");
		String privateOrderCode = (String) model.getValueAt(rowKey, "PrivateOrderCode");
		// The submit body lists fields as name, VALUE_SEPARATOR, value, FIELD_SEPARATOR; only the
		// first field differs between the quote and order cases.
		ToolIdentifier id = toolIdentifier.copy();
		StringBuilder sb = new StringBuilder();
		if (equityOrder) {
			sb.append("OrderType").append(Constants.VALUE_SEPARATOR).append(orderTypeId).append(Constants.FIELD_SEPARATOR);
		} else {
			sb.append("PrivateOrderCode").append(Constants.VALUE_SEPARATOR).append(privateOrderCode).append(Constants.FIELD_SEPARATOR);
		}
		sb.append("InstrumentCode").append(Constants.VALUE_SEPARATOR).append(instrumentCode).append(Constants.FIELD_SEPARATOR);
		sb.append("CountryOfRegister").append(Constants.VALUE_SEPARATOR).append(countryOfRegister).append(Constants.FIELD_SEPARATOR);
		sb.append("Currency").append(Constants.VALUE_SEPARATOR).append(currency).append(Constants.FIELD_SEPARATOR);
		sb.append("SegmentCode").append(Constants.VALUE_SEPARATOR).append(segmentCode).append(Constants.FIELD_SEPARATOR);
		sb.append("TraderGroup").append(Constants.VALUE_SEPARATOR).append(traderGroup).append(Constants.FIELD_SEPARATOR);
		sb.append("GKMarket").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		String[] fieldValues = new String[] {
				(equityOrder) ? "Submit.MM.Supervisor_RemoveExternalQuote" : "Submit.MM.Supervisor_RemoveExternalOrder",
				sb.toString() };
		id.setProperty("OBJ_ID", String.valueOf(IdRegistry.allocate(SUBMIT_POOL_NAME)));
		// PrivateOrderCode is placed on the identifier in both cases so onSubmitNotify can put it
		// in the success or failure text.
		id.setProperty("PrivateOrderCode", privateOrderCode);
		SubmitMessage rt = new SubmitMessage(id, fieldValues);
		rt.setDelivery(new Delivery("60", market, null));
		listener.send(null, rt);
	}

	/**
	 * Reloads the same kind of query without the filter reset, so applied filters stay and no
	 * confirmation is asked.
	 */
	private void refreshOrders() {
		queryOrders(false);
	}

	/**
	 * Validates the combo, then either asks whether to drop the applied filters (only for an
	 * explicit query with filters active) or downloads at once with removeFilters false.
	 */
	private void queryOrders(boolean reset) {
		setStatus(false, null);
		ComboItem tgItem = findOrCreateItem(comboTraderGroup);

		boolean errors = false;

		StringBuilder sb = new StringBuilder();
		// A null result from findOrCreateItem means no trader group is chosen; the error dialog is
		// shown and the status re-enabled without sending anything.
		if (tgItem == null) {
			sb.append(ToolInstance.getI18NString(getToolIdentifier(), "TRADER_GROUP_MANDATORY"));
			errors = true;
		}

		if (errors) {
			MessageDialog od = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
					sb.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			od.setVisible(true);
			setStatus(true, null);
			return;
		}
		boolean removeFilters = (reset) && (table.getAppliedFilters() != null && table.getAppliedFilters().length > 0);
		if (removeFilters) {

			MessageDialog optionPane = ToolFrame.getMessagePane(this, false,
					ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
					ToolInstance.getI18NString(getToolIdentifier(), "DISABLE_FILTER"), JOptionPane.QUESTION_MESSAGE,
					JOptionPane.YES_NO_OPTION);
			// The confirmation's answer is handled by RowActionValueListener, which receives the
			// chosen trader group.
			optionPane.getOptionPane().addPropertyChangeListener(new RowActionValueListener(this, tgItem));
			optionPane.setVisible(true);
		} else {
			sendOrderDownload(tgItem, removeFilters);
		}
	}

	/**
	 * Records the chosen trader group before init so updateButtonStates sees the combo and data as
	 * consistent, and increments counter before sending so chunks of any earlier query are ignored
	 * from now on.
	 */
	void sendOrderDownload(ComboItem tgItem, boolean removeFilters) {
		currentTraderGroup = tgItem;
		init(removeFilters);
		setTitlePrefix(String.valueOf(currentTraderGroup.value));
		ToolIdentifier id = toolIdentifier.copy();
		id.setProperty("qCounter", String.valueOf(++counter));
		// The market property is echoed in each reply's unit, and onInquireData reads it back as
		// the data source for the instrument lookup.
		id.setProperty("market", market);
		StringBuilder sb = new StringBuilder();
		sb.append("TraderGroup").append(Constants.VALUE_SEPARATOR);
		sb.append(currentTraderGroup.value).append(Constants.FIELD_SEPARATOR);
		sb.append("GKMarket").append(Constants.VALUE_SEPARATOR);
		sb.append(market).append(Constants.FIELD_SEPARATOR);
		setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_DATA"));
		String[] fieldValues = new String[] { "Inquire.MM.OrderDownload", sb.toString() };
		InquireMessage rt = new InquireMessage(id, fieldValues, false);
		listener.send(null, rt);
	}

	/**
	 * Empties every model row in one range call, disables the data-dependent actions until the
	 * last chunk arrives, and marks the frame as initialized; the filter panels are switched off
	 * only when asked.
	 */
	private void init(boolean removeFilters) {
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		if (model.getRowCount() > 0) {
			model.removeRow(0, model.getRowCount() - 1);
		}
		ordersRemoveAll.setEnabled(false);
		ordersRefresh.setEnabled(false);
		print.setEnabled(false);
		printPreview.setEnabled(false);
		ordersFilter.setEnabled(false);
		frameInitialized = true;
		if (removeFilters) {
			table.applyFilter(null);
			filterModel.getPanel(FILTER_INSTRUMENT).setActive(false);
			filterModel.getPanel(FILTER_ORDER_TYPE).setActive(false);
			filterModel.getPanel(FILTER_PRIVATE_ORDER_CODE).setActive(false);
			filterModel.getPanel(FILTER_PUBLIC_ORDER_CODE).setActive(false);
			filterModel.setActiveSelected(false);
		}
		updateFilterTitle(table);
	}

	/**
	 * Returns the submit's OBJ_ID to the pool before anything else; a missing or non-numeric
	 * property makes parseInt throw, key stays -1 and nothing is released.
	 */
	@Override
	public void onSubmitNotify(SubmitMessageNotify r) {
		ToolIdentifier tid = r.getUnit();
		int key = -1;
		try {
			key = Integer.parseInt(tid.getProperty("OBJ_ID"));
		} catch (NumberFormatException e) {
		}
		if (key != -1) {
			IdRegistry.release(SUBMIT_POOL_NAME, key);
		}
		// The message depends on the submit class name; any other class leaves message null and no
		// dialog is shown.
		String message = null;
		if (r.getClassName().equals("Submit.MM.Supervisor_RemoveExternalOrder")) {
			if (r.isResult()) {
				message = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORD_SUCC",
						new String[] { tid.getProperty(FILTER_PRIVATE_ORDER_CODE) });
			} else {
				message = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ORD_FAIL",
						new String[] { tid.getProperty(FILTER_PRIVATE_ORDER_CODE), r.getSpecification() });
			}
		} else if (r.getClassName().equals("Submit.MM.Supervisor_RemoveExternalQuote")) {
			if (r.isResult()) {
				message = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_QTE_SUCC",
						new String[] { tid.getProperty(FILTER_PRIVATE_ORDER_CODE) });
			} else {
				message = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_QTE_FAIL",
						new String[] { tid.getProperty(FILTER_PRIVATE_ORDER_CODE), r.getSpecification() });
			}
		} else if (r.getClassName().equals("Submit.MM.Supervisor_RemoveAllExternalOrders")) {
			if (r.isResult()) {
				message = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ALL_ORD_SUCC",
						new String[] { tid.getProperty("SegmentCode") });
			} else {
				message = ToolInstance.getI18NString(getToolIdentifier(), "REMOVE_ALL_ORD_FAIL",
						new String[] { tid.getProperty("SegmentCode"), r.getSpecification() });
			}
		}
		if (message != null) {
			// While the previous result dialog is still visible, new results are appended to it,
			// so a batch of removals is reported in one dialog.
			if (dialogRemoveNotify != null && dialogRemoveNotify.isVisible()) {
				DialogHelper.appendMessage(dialogRemoveNotify, message);
			} else {
				dialogRemoveNotify = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(tid, "INFORMATION"), message,
						JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
				dialogRemoveNotify.setVisible(true);
			}
		}
	}

	/**
	 * On the first successful reply the result panel is attached and the frame is enlarged; every
	 * success refreshes the last update title with the time from listener.getTime().
	 */
	@Override
	public void onInquireNotify(InquireMessageNotify s) {
		if (s.isResult()) {
			if (panelResult.getParent() == null) {
				panelData.add(panelResult, BorderLayout.CENTER);
				setResizable(true);
				setSize(880, 750);
			}
			long time = listener.getTime();
			String updateTime = ToolInstance.getI18NString(getToolIdentifier(), "LAST_UPDATE",
					new String[] { dateFormat.format(new Date(time)) });
			lastUpdateTitleBorder.setTitle(updateTime);
		} else {
			// A failed inquiry shows its specification as an error; ErrorDialogCloseListener
			// handles the dialog's close.
			MessageDialog optionPane = ToolFrame.getMessagePane(this, false,
					ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), s.getSpecification(), JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION);
			optionPane.getOptionPane().addPropertyChangeListener(new ErrorDialogCloseListener(this));
			optionPane.setVisible(true);
			setStatusBarText("");
		}
	}

	/**
	 * Replies are matched to the latest query by qCounter: with counter 3, a chunk tagged "2" or
	 * with no tag returns at once. Matching chunks are loaded into the table, and the last one
	 * restores the status.
	 */
	@Override
	public void onInquireData(InquireMessageData or) {
		boolean lastData = false;
		boolean result = or.isResult();
		ToolIdentifier tid = or.getUnit();
		String idString = tid.getProperty("qCounter");
		int n = -1;
		try {
			n = Integer.parseInt(idString);
		} catch (NumberFormatException e) {
		}
		if ((idString == null) || (n != counter)) {
			return;
		}
		lastData = or.isLastOne();
		if (result) {
			loadOrdersData(tid.getProperty("market"), or.getData());
			if (lastData) {
				setStatus(true, null);
			}
		} else {
			// A failed chunk whose chain value is 2 is shown as a NO_DATA warning; any other
			// failure shows the reply's specification as an error.
			boolean noData = or.getChain() == 2;
			MessageDialog optionPane = ToolFrame.getMessagePane(this, false,
					(noData) ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING")
							: ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
					(noData) ? ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA") : or.getSpecification(),
					(noData) ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			optionPane.getOptionPane().addPropertyChangeListener(new ErrorDialogCloseListener(this));
			optionPane.setVisible(true);
			setStatusBarText("");
		}
		// After the last chunk or any failure, refresh and filter are re-enabled, while remove-all
		// and printing need at least one visible row.
		if (lastData || !result) {
			ordersRemoveAll.setEnabled(table.getRowCount() > 0);
			ordersRefresh.setEnabled(true);
			print.setEnabled(table.getRowCount() > 0);
			printPreview.setEnabled(table.getRowCount() > 0);
			ordersFilter.setEnabled(true);
		}

	}

	/**
	 * Incoming keys look like name, INDEX_SEPARATOR, number; they are grouped by number into one
	 * map per order and keys without the separator are dropped. For "Price<sep>1" and "Side<sep>2"
	 * the TreeMap yields order 1 with Price, then order 2 with Side, added in ascending number
	 * order.
	 */
	private void loadOrdersData(String dataSource, String data) {
		SortedMap orders = new TreeMap();
		Map dataP = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		Iterator it = dataP.entrySet().iterator();
		while (it.hasNext()) {
			Entry entry = (Entry) it.next();
			String paramName = (String) entry.getKey();
			String value = (String) entry.getValue();
			int index = paramName.indexOf(GuiConstants.INDEX_SEPARATOR);
			if (index != -1) {
				String realParamName = paramName.substring(0, index);
				// A suffix that is not an integer makes Integer.valueOf throw, which ends the
				// whole load.
				Integer eventId = Integer.valueOf(paramName.substring(index + 1));
				Map orderMap = (Map) orders.get(eventId);
				if (orderMap == null) {
					orderMap = new HashMap();
					orders.put(eventId, orderMap);
				}
				orderMap.put(realParamName, value);
			}
		}
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		it = orders.values().iterator();
		while (it.hasNext()) {
			Map orderMap = (Map) it.next();
			String orderType = (String) orderMap.get(FILTER_ORDER_TYPE);
			// The raw type is copied to its own column before formatting, because
			// removeExternalOrder needs the code and not the display text.
			orderMap.put(ORDER_TYPE_ID_COLUMN, orderType);
			orderMap.put(FILTER_ORDER_TYPE, FieldFormatter.formatOrderType(orderType));
			orderMap.put("LifeTime", FieldFormatter.formatLifeTime((String) orderMap.get("LifeTime")));
			orderMap.put("OwnThirdParty", FieldFormatter.formatOwnThirdParty((String) orderMap.get("OwnThirdParty")));
			orderMap.put("Side", FieldFormatter.formatSide((String) orderMap.get("Side")));
			// restore the separators that arrive escaped in the order reference
			orderMap.put("OrderReference", ((String) orderMap.get("OrderReference")).replaceAll(String.valueOf('\u0014'),
					String.valueOf(Constants.VALUE_SEPARATOR)).replaceAll(String.valueOf('\u0015'), String.valueOf(Constants.FIELD_SEPARATOR)));
			// An order whose instrument is not found is still added, only without Symbol,
			// Description and the instrument column, so the instrument filter cannot match it.
			Instrument instrument = InstrumentRegistry.find(InstrumentRegistry.getMarket(dataSource), orderMap);
			orderMap.put("InstID", keyId++);
			if (instrument != null) {
				orderMap.put("Symbol", instrument.getProperty("Symbol"));
				orderMap.put("Description", instrument.getProperty("Description"));
				orderMap.put(INSTR_COLUMN, instrument);
			} else {
				System.err.println("CompanySupervisorOrdersFrame. Instrument non found for market key. ");
			}
			// A row the model rejects with TableException is skipped silently and the load
			// continues; the filter title is refreshed after every row so the counts follow the
			// load.
			try {
				model.addRow(orderMap);
			} catch (TableException e) {
			}
			updateFilterTitle(table);
		}
	}

	/**
	 * Opens the FilterManager dialog; the chosen filters come back through the FilterStateListener
	 * callbacks below.
	 */
	protected void showFilter() {
		filterModel.showDialog(ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_FILTER"));
	}

	@Override
	protected String getSettingsKey() {
		return (TEMPLATE_ID);
	}

	/**
	 * Stores the filter lines under "filter", the same key restoreFrameState reads.
	 */
	@Override
	protected Map buildFrameState() {
		Map ret = super.buildFrameState();
		// Map filters
		ret.put("filter", buildFilterList());
		return ret;
	}

	/**
	 * Each saved line is parsed by its keys: instrument lines accumulate, while for the other
	 * filters the last matching line wins. The panels are then rebuilt from the restored values
	 * and applied through onApply.
	 */
	@Override
	protected void restoreFrameState(Map settings) {
		super.restoreFrameState(settings);
		// restore filters
		List filterList = (List) settings.get("filter");
		List instruments = new ArrayList();
		List orderTypes = null;
		List privateOrderCodes = null;
		List publicOrderCodes = null;
		Set activeTabs = null;
		boolean filtersOn = true;

		for (int i = 0; i < filterList.size(); i++) {
			String currentLine = (String) filterList.get(i);
			Properties valueMap = PropertyParser.parse(currentLine, Constants.FILTER_VALUE_SEPARATOR, Constants.FILTER_FIELD_SEPARATOR);
			if (valueMap.getProperty(FILTER_INSTRUMENT) != null) {
				instruments.addAll(TableFactory.parseValueList(currentLine));
			}
			if (valueMap.getProperty(FILTER_ORDER_TYPE) != null) {
				orderTypes = TableFactory.parseValueList(currentLine);
			}
			if (valueMap.getProperty(FILTER_PRIVATE_ORDER_CODE) != null) {
				privateOrderCodes = TableFactory.parseValueList(currentLine);
			}
			if (valueMap.getProperty(FILTER_PUBLIC_ORDER_CODE) != null) {
				publicOrderCodes = TableFactory.parseValueList(currentLine);
			}
			if (valueMap.getProperty("activeTab") != null) {
				activeTabs = TableFactory.parseActiveTabs(currentLine);
			}
			if (valueMap.getProperty("FilterStatus") != null) {
				filtersOn = valueMap.getProperty("FilterStatus").equals("OFF");
			}
		}

		// The instrument column is rebuilt with the restored instruments, which may be an empty
		// list.
		ListFilterPanel.setupInstrumentColumn(filterModel, ToolInstance.service.getMarkets(getToolFrameListener().getToolID()), instruments,
				ToolInstance.service, INSTR_COLUMN, FILTER_INSTRUMENT, getToolFrameListener().getToolID());
		if (orderTypes != null) {
			List orderTypeTemp = new ArrayList();
			for (int i = 0; i < ORDER_TYPE.length; i++) {
				orderTypeTemp.add(ORDER_TYPE[i]);
			}
			// Order type gets two lists, the restored selection and the full ORDER_TYPE choices.
			TableFactory.writeTwoListValues(orderTypes, orderTypeTemp, FILTER_ORDER_TYPE, FILTER_ORDER_TYPE, filterModel);
		}
		if (privateOrderCodes != null) {
			TableFactory.writeListValue(privateOrderCodes, FILTER_PRIVATE_ORDER_CODE, FILTER_PRIVATE_ORDER_CODE, filterModel);
		}
		if (publicOrderCodes != null) {
			TableFactory.writeListValue(publicOrderCodes, FILTER_PUBLIC_ORDER_CODE, FILTER_PUBLIC_ORDER_CODE, filterModel);
		}
		// Active tabs are set only when some were saved, so an empty set leaves the manager's
		// current tabs.
		if (activeTabs != null && !activeTabs.isEmpty()) {
			filterModel.setActiveKeys(activeTabs);
		}
		filterModel.setActiveSelected(filtersOn);
		filterModel.onApply();
	}

	/**
	 * Writes one list per filter, then the active tab and the on/off status, in the order
	 * restoreFrameState can parse.
	 */
	private List buildFilterList() {
		ArrayList ret = new ArrayList();
		TableFactory.appendListFromProps(ret, filterModel, FILTER_INSTRUMENT);
		TableFactory.appendListValueFromProps(ret, filterModel, FILTER_ORDER_TYPE);
		TableFactory.appendListFromProps(ret, filterModel, FILTER_PUBLIC_ORDER_CODE);
		TableFactory.appendListFromProps(ret, filterModel, FILTER_PRIVATE_ORDER_CODE);
		TableFactory.appendActiveTab(ret, filterModel);
		TableFactory.appendFilterStatus(ret, filterModel);
		return ret;
	}

	/**
	 * The four field names pair by position with the four panel classes: Instrument with
	 * ListFilterPanel, OrderType with FilterPanelFactory, and both order codes with
	 * ListFilterPanel2. Everything after the null check runs on each call and resets every panel
	 * to an empty selection.
	 */
	public void initFilters() {
		ContainerSettings containerSettings = tableDescriptor.getContainerSettings();
		TextSettings tableSettings = tableDescriptor.getTextSettings();
		if (filterModel == null) {
			this.filterModel = new FilterManager(this, containerSettings, tableSettings);
			filterModel.addListener(this);
			List fieldNames = new ArrayList();
			fieldNames.add(FILTER_INSTRUMENT);
			fieldNames.add(FILTER_ORDER_TYPE);
			fieldNames.add(FILTER_PRIVATE_ORDER_CODE);
			fieldNames.add(FILTER_PUBLIC_ORDER_CODE);

			List classNames = new ArrayList();
			classNames.add(ListFilterPanel.class.getName());
			classNames.add(FilterPanelFactory.class.getName());
			classNames.add(ListFilterPanel2.class.getName());
			classNames.add(ListFilterPanel2.class.getName());
			filterModel.createPanels(fieldNames, classNames);
		}
		ListFilterPanel.setupInstrumentColumn(filterModel, ToolInstance.service.getMarkets(getToolFrameListener().getToolID()), new ArrayList(),
				ToolInstance.service, INSTR_COLUMN, FILTER_INSTRUMENT, getToolFrameListener().getToolID());

		List teoricBidAsks = new ArrayList();
		for (int i = 0; i < ORDER_TYPE.length; i++) {
			teoricBidAsks.add(ORDER_TYPE[i]);
		}
		TableFactory.writeTwoListValues(new ArrayList(), teoricBidAsks, FILTER_ORDER_TYPE, FILTER_ORDER_TYPE, filterModel);

		TableFactory.writeListValue(new ArrayList(), FILTER_PRIVATE_ORDER_CODE, FILTER_PRIVATE_ORDER_CODE, filterModel);

		TableFactory.writeListValue(new ArrayList(), FILTER_PUBLIC_ORDER_CODE, FILTER_PUBLIC_ORDER_CODE, filterModel);
	}

	/**
	 * Both commit and apply hand the filters straight to the table; the row counts in the title
	 * update through setFilters.
	 */
	@Override
	public void commitFilters(TableFilter[] filters) {
		table.applyFilter(filters);
	}

	@Override
	public void columnChanged(String text) {
	}

	@Override
	public void revertFilters() {
	}

	@Override
	public void applyFilters(TableFilter[] filters) {
		table.applyFilter(filters);
	}

	/**
	 * Only refreshes the title; the filters themselves are applied by commitFilters or
	 * applyFilters.
	 */
	@Override
	public void setFilters(GTable sourceTable, TableFilter[] filters) {
		updateFilterTitle(sourceTable);
	}

	/**
	 * Updates the filter border title with the filter status and the row counts.
	 * 
	 * @param sourceTable
	 *            the source <code>GTable</code> instance
	 */
	protected void updateFilterTitle(GTable sourceTable) {
		// The title shows ON or OFF, then the model's row count, then the table's visible count;
		// with 50 rows loaded and 12 passing the filter it receives "ON", "50", "12".
		TableFilter[] filters = sourceTable.getRowController().getAppliedFilters();
		boolean filtersForce = (filters != null && filters.length > 0);
		String[] valueArray = new String[] { (filtersForce) ? "ON" : "OFF", String.valueOf(sourceTable.getModel().getRowCount()),
				String.valueOf(sourceTable.getRowCount()) };
		setInnerPanelTitle(ToolInstance.getI18NString(getToolIdentifier(), "FILTER_BORDER_TITLE", valueArray));
	}

	/**
	 * These callbacks are required by the inherited interfaces; this frame uses no subscription,
	 * binary submit, repaint or row-change events.
	 */
	@Override
	public void onSubscribeData(SubscribeMessageData e) {
	}

	@Override
	public void onSubmitBinaryNotify(SubmitBinaryMessageNotify ser) {
	}

	@Override
	public void repaintEvent(int row, int column, int laterality) {
	}

	@Override
	public void rowChanged(Object rowKey, int laterality, int column) {
	}

	/**
	 * Events off the event dispatch thread are ignored; any selected row enables remove-selected,
	 * which updateButtonStates may later switch off again if the trader group no longer matches.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!SwingUtilities.isEventDispatchThread())
			return;
		boolean enabled = table.getSelectedRowCount() > 0;
		ordersRemoveSelected.setEnabled(enabled);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * On a right-button or popup release with nothing selected, the row under the pointer is
	 * selected first; a release outside all rows with no selection shows nothing, and an existing
	 * selection is kept as it is.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
			JTable table = (JTable) e.getComponent();
			if (table.getSelectedRowCount() == 0) {
				int row = table.rowAtPoint(e.getPoint());
				if (row == -1) {
					return;
				} else {
					table.getSelectionModel().setSelectionInterval(row, row);
				}
			}
			tablePopup.show(table, e.getPoint().x, e.getPoint().y);
		}
	}

	/**
	 * Does nothing before the first download. Afterwards it compares the combo's item with
	 * currentTraderGroup using the inherited equals helper; on a mismatch it shows a red warning
	 * and disables refresh, filter and removal, so no action runs against rows loaded for another
	 * group. Remove-all also needs at least one visible row.
	 */
	private void updateButtonStates() {
		if (!frameInitialized) {
			return;
		}
		boolean enabled = equals(findOrCreateItem(comboTraderGroup), currentTraderGroup);
		if (enabled) {
			setStatusBarText("");
		} else {
			setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "WARNING_DATA_INST_INCONSISTENT"), Color.RED, 1);
		}
		ordersRefresh.setEnabled(enabled);
		ordersFilter.setEnabled(enabled);
		ordersRemoveAll.setEnabled(enabled && table.getRowCount() > 0);
		ordersRemoveSelected.setEnabled(enabled);
	}

}
