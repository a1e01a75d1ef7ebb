/*
 * Lets a supervisor pick a market and a trader group, sends an inquiry for that group's orders and
 * fills a table with one row per returned order string, with filtering, removal of selected orders
 * after confirmation, and mass cancellation. setup builds the table, the query panel and the
 * filters in that order, then takes the combo's group as the starting currentTraderGroup. A query
 * goes through query, an optional filter-reset confirmation, and runQuery, which clears the table
 * and sends an InquireMessage. Server callbacks are handed to tasks run on the event dispatch
 * thread, and addOrderRow turns each order string into a row. updateButtonStates compares the
 * combo's group with the last queried one to enable or disable the order actions.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import unnamed.AbstractFilterPanel;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.FilterState;
import unnamed.FilterStateListener;
import unnamed.OrderUtils;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.ListFilterPanel;
import unnamed.TextSettings;
import unnamed.FieldFormatter;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.ToolAction;
import unnamed.FilterManager;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;

/**
 * One object acts as the filter, table, mouse and list-selection listener, so all these events
 * reach the same fields, such as currentTraderGroup and the actions.
 */
public class CompanySupervisorOrdersFrame extends it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.CompanySupervisorFrame implements FilterStateListener, TableDataListener, MouseListener, ListSelectionListener {
	
	/**
	 * These command strings are passed to each ToolAction and compared again in actionPerformed to
	 * route the event, so the two must stay equal.
	 */
	private static final String ORDERS_REFRESH = "ordersRefresh";
    private static final String ORDERS_FILTER = "ordersFilter";
	private static final String ORDERS_REMOVE_SELECTED = "ordersRemoveSelected";
	private static final String ORDERS_REMOVE_ALL = "ordersRemoveAll";
	private static final String QUERY = "query";

	ToolAction ordersRefresh;
	ToolAction  ordersFilter;
	private ToolAction ordersRemoveSelected;
	ToolAction ordersRemoveAll;
	private ToolAction queryAction;

	/**
	 * The static block registers this pool name with IdRegistry once per class load;
	 * getSettingsKey returns the template id, which has the same text.
	 */
	private static final String SUBMIT_POOL_NAME = "csmit_orders";
	private static final String TEMPLATE_ID = "csmit_orders";
	private FilterManager fdc;
	TitledBorder lastUpdateTitleBorder;
	private it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox markets;
	private JComboBox comboTraderGroup;

	protected JPanel panelResult;
	protected JPanel panelData;
	/**
	 * counter is raised before each query and sent as the qCounter property; keyId gives each
	 * added row a distinct InstID and is not reset when the table is cleared, so ids keep growing
	 * across queries.
	 */
	int counter = 0;
	private int keyId = 0;

	static {
		IdRegistry.register(SUBMIT_POOL_NAME, 10);
	}

	protected static DateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss.SSS");
	/**
	 * currentTraderGroup holds the group of the last query, or the combo's group at setup;
	 * removeAllOrders acts on it, not on the combo.
	 */
	protected TraderGroup currentTraderGroup;
	/**
	 * Stays false until init runs, so updateButtonStates leaves every order action disabled, as
	 * initActions set them, until a first query.
	 */
	private boolean frameInitialized = false;
	protected JPopupMenu tablePopup;

	MessageDialog dialogRemoveNotify;

	int nroOfSubmit = 0;

	public CompanySupervisorOrdersFrame(String title) {
		super(title);
	}

	/**
	 * Order matters: initTable needs the table created by super.setup, and initFilters makes every
	 * column filterable, including FILTER_INSTR_COLUMN added in createTable. The starting group
	 * comes from the combo that createMarketPanel filled through loadTraderGroups.
	 */
	@Override
	public void setup(TableDescriptor tableDescriptor) {
		super.setup(tableDescriptor);
		initTable();
		initComponents();
		initFilters();
		pack();

		this.setResizable(false);

		currentTraderGroup = getSelectedTraderGroup(comboTraderGroup);
		
		updateButtonStates();
	}

	@Override
	protected GTable createTable(TableDescriptor tableDescriptor) {
		// Adds a visible FILTER_INSTR_COLUMN, which addOrderRow fills with the row's Instrument
		// for the instrument filter, and a hidden sub-market column.
		GTable table = super.createTable(tableDescriptor);
		((KeyedTableModel) table.getModel()).addColumn("FILTER_INSTR_COLUMN");
		((KeyedTableModel) table.getModel()).addHiddenColumn(F_SubMarket);
		table.addGTableListener(this);
		// Binds the Delete key, whenever the window has focus, to ordersRemoveSelected, so
		// initActions must already have created that action.
		table.registerKeyboardAction(ordersRemoveSelected, ORDERS_REMOVE_SELECTED,
				javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0),
				javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
		return table;
	}

	private void initTable() {
		createTablePopup();
		// Multiple-interval selection lets one removal cover many rows; the selection listener
		// keeps the remove-selected action in step with the selection.
		table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		table.addMouseListener(this);
	}
	
	private void createTablePopup() {
		tablePopup = new JPopupMenu();
		tablePopup.add(new JMenuItem(ordersRemoveSelected));
	}

	private void initComponents() {

		// panelResult wraps innerPanel in the last-update titled border.
		panelResult = createResultPanel();

		panelData = new JPanel(new BorderLayout(0, 0));

		JPanel queryPanel = new JPanel(new BorderLayout(0, 0));
		queryPanel
				.setBorder(new TitledBorder(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(
						getToolIdentifier(), "QUERY_DETAILS")));
		JPanel paramPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel subPanel = new JPanel(new GridBagLayout());
		Insets inset = new Insets(0, 0, 0, 0);
		// The trader-group panel is built first, as an argument, because createMarketPanel calls
		// loadTraderGroups, which sets the model of comboTraderGroup; in the other order that call
		// would meet a null combo.
		addToGrid(subPanel, createTraderGroupPanel(), 1, 0, 1, 0,
				GridBagConstraints.WEST, inset);
		addToGrid(subPanel, createMarketPanel(), 0, 0, 1, 0,
				GridBagConstraints.WEST, inset);
		paramPanel.add(subPanel);
		queryPanel.add(paramPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton queryButton = new JButton(queryAction);
		queryButton.setFont(FONT);
		queryButton.setPreferredSize(new Dimension(90, 24));
		buttonPanel.add(queryButton);
		queryPanel.add(buttonPanel, BorderLayout.EAST);

		panelData.add(queryPanel, BorderLayout.NORTH);
		getContentPane().add(panelData, BorderLayout.CENTER);
	}

	private JPanel createResultPanel() {
		JPanel panelResult = new JPanel(new BorderLayout(0, 0));

		String titlelastupdateBorder = it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(
				getToolIdentifier(), "LAST_UPDATE");

		lastUpdateTitleBorder = new SupervisorTitledBorder(this,
				null, titlelastupdateBorder,
                TitledBorder.LEADING, TitledBorder.TOP, null,
				javax.swing.UIManager.getColor("Blue"));

		panelResult.setBorder(lastUpdateTitleBorder);
		panelResult.add(innerPanel, BorderLayout.CENTER);

		return panelResult;
	}

	private JPanel createTraderGroupPanel() {
		JPanel traderGroupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel labelTraderGroups = new JLabel(it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "TRADER_GROUPS"));
		labelTraderGroups.setFont(FONT);
		traderGroupPanel.add(labelTraderGroups);
		// The combo is editable so a name can be typed; the frame, as its action listener, gets
		// "comboBoxEdited" and "comboBoxChanged" in actionPerformed.
		comboTraderGroup = new JComboBox<>();
		comboTraderGroup.setEditable(true);
		comboTraderGroup.addActionListener(this);
		comboTraderGroup.setPreferredSize(FIELD_PREF_SIZE);

		traderGroupPanel.add(comboTraderGroup);
		return traderGroupPanel;
	}

	/**
	 * Each action is built from the tool's i18n text, a 20 by 20 icon and its command string, with
	 * this frame as handler. The four order actions start disabled and only updateButtonStates or
	 * valueChanged enable them; the query action stays enabled.
	 */
	@Override
	protected void initActions() {
		super.initActions();

		ImageIcon imageIcon = Constants.scaleIcon((javax.swing.ImageIcon) it.brilevik.gatemarket.gui.core.ToolInstance
				.getToolProperty(getToolIdentifier(), "gif_DEALS_REFRESH"), 20, 20);
		ordersRefresh = new ToolAction(it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "ORDERS_REFRESH"),
				imageIcon, ORDERS_REFRESH, it.brilevik.gatemarket.gui.core.ToolInstance
						.getI18NString(getToolIdentifier(), "ORDERS_REFRESH"), this);
		
		imageIcon = Constants.scaleIcon((javax.swing.ImageIcon)
				it.brilevik.gatemarket.gui.core.ToolInstance.getToolProperty(getToolIdentifier(), "gif_ORDERS_FILTER"), 20, 20);
		ordersFilter = new ToolAction(it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "ORDERS_FILTER"),
				imageIcon, ORDERS_FILTER, it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "ORDERS_FILTER"), this);


		imageIcon = Constants.scaleIcon((javax.swing.ImageIcon) it.brilevik.gatemarket.gui.core.ToolInstance
				.getToolProperty(getToolIdentifier(), "gif_ORDERS_REMOVE_SELECTED"), 20,	20);
		ordersRemoveSelected = new ToolAction(it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_SELECTED"),
				imageIcon, ORDERS_REMOVE_SELECTED, it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_SELECTED"), this);

		imageIcon = Constants.scaleIcon((javax.swing.ImageIcon) it.brilevik.gatemarket.gui.core.ToolInstance
				.getToolProperty(getToolIdentifier(), "gif_REMOVE_ORDERS"), 20, 20);
		ordersRemoveAll = new ToolAction(it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_ALL"), imageIcon, ORDERS_REMOVE_ALL,
				it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_REMOVE_ALL"),
				this);

		queryAction = new ToolAction(it.brilevik.gatemarket.gui.core.ToolInstance
				.getI18NString(getToolIdentifier(), "BUTTON_QUERY"), null,
				QUERY,
				it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(), "BUTTON_QUERY"),
				this);

		ordersRefresh.setEnabled(false);
		ordersRemoveSelected.setEnabled(false);
		ordersRemoveAll.setEnabled(false);
		ordersFilter.setEnabled(false);
	}

	/**
	 * The menus hold the same action objects as the button, popup and key binding, so enabling or
	 * disabling an action changes all of them together.
	 */
	@Override
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = super.createMenuBar();

		JMenu menuConfiguration = new JMenu(
				it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(), "MENU_CONFIGURATION"));
		menuBar.add(menuConfiguration);
		menuConfiguration.add(getJMenuItem("Preview Orders", printPreview));
		menuConfiguration.add(getJMenuItem("Print Orders", print));
		menuConfiguration.addSeparator();
		menuConfiguration.add(getJMenuItem("Save Layout", setAsTemplate));
		menuConfiguration.add(getJMenuItem("Remove Layout", removeTemplate));

		JMenu menuOrders = new JMenu(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(),
				"MENU_ORDERS"));
        menuBar.add(menuOrders);
        menuOrders.add(new it.brilevik.gatemarket.util.ActionMenuItem(ordersRefresh));
        menuOrders.addSeparator();
        menuOrders.add(getJMenuItem("Filter Orders", ordersFilter));
        menuOrders.addSeparator();
        menuOrders.add(new it.brilevik.gatemarket.util.ActionMenuItem(ordersRemoveSelected));
        menuOrders.add(new it.brilevik.gatemarket.util.ActionMenuItem(ordersRemoveAll));
		return menuBar;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent ae) {
		// The superclass handles its own commands first; the commands below are only those this
		// frame defines or gets from its combo.
		super.actionPerformed(ae);
		String command = ae.getActionCommand();
		if (command.equals(ORDERS_REFRESH)) {
			refresh();
		} else if (command.equals(ORDERS_FILTER)) {
			filterOrders();
		} else if (command.equals(ORDERS_REMOVE_SELECTED)) {
			removeSelectedOrders();
		} else if (command.equals(ORDERS_REMOVE_ALL)) {
			removeAllOrders();
		} else if (command.equals(QUERY)) {
			query(true);
		} else if (command.equals("comboBoxEdited")) {
			JComboBox cb = (JComboBox) ae.getSource();
			Object newValue = cb.getSelectedItem();
			if (newValue != null && !(newValue instanceof TraderGroup)) {
				String itemString = newValue.toString().trim().toUpperCase();
				DefaultComboBoxModel model = (DefaultComboBoxModel) cb
						.getModel();
				int i = 0;
				boolean found = false;
				while (found == false && i < model.getSize()) {
					TraderGroup tg = (TraderGroup) model.getElementAt(i);
					if (tg.name.equals(itemString)) {
						found = true;
					}
					i++;
				}
				if (!found) {
					TraderGroup tg = new TraderGroup(itemString, itemString);
					model.addElement(tg);
				}
			}
		} else if (command.equals("comboBoxChanged")) {
			updateButtonStates();
		}
	}

	/**
	 * Opens the mass-cancellation frame for this frame's market and hands it the value of the last
	 * queried group; this action is enabled only while the combo matches that group and the table
	 * has rows.
	 */
	private void removeAllOrders() {
		MassCancellationFrame frame = listener
				.openFrame(market, false);
		frame.setCancelScope(false, 0);
		frame.setTraderGroup(currentTraderGroup.value);
		frame.confirmAndCancel(this);
	}

	/**
	 * The status is set to false first; with no selected rows it goes straight back to true,
	 * otherwise the confirmation dialog's ConfirmationListener receives the answer.
	 */
	private void removeSelectedOrders() {
		setStatus(false, null);
		setStatusBarText(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(),
				"REMOVE_SELECTED_ORDERS"));
		int selectedRowCount = table.getSelectedRowCount();
		nroOfSubmit = 0;
		if (selectedRowCount > 0) {
			String queryString = it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(),
					"REMOVE_QUERY", new String[] { String.valueOf(selectedRowCount) });
			MessageDialog dialog = it.brilevik.gatemarket.gui.core.ToolFrame.getMessagePane(
					this, false, it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(
							getToolIdentifier(), "REMOVE_SELECTED_ORDERS_TITLE"), queryString,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
			dialog.setVisible(true);
			dialog.getOptionPane().addPropertyChangeListener(
					new ConfirmationListener(this));
		} else {
			setStatus(true, null);
		}
	}

	/**
	 * Package-visible so other classes of this package can pass an event; it is wrapped in a
	 * RemoveOrderTask and run on the event dispatch thread.
	 */
	final void postToEdt(Object event) {
		GuiConstants.runOnEdt(new RemoveOrderTask(this, event));
	}
	

	private void refresh() {
		query(false);
	}
	
	/**
	 * reset is true from the query button and false from refresh; only a reset query asks before
	 * dropping applied filters. Without a selected trader group an error dialog is shown, the
	 * status is restored and nothing is sent.
	 */
	private void query(boolean reset) {
		setStatus(false, null);
		TraderGroup traderGroups = getSelectedTraderGroup(comboTraderGroup);
		boolean showError = false;
		StringBuilder errorBuilder = new StringBuilder();
		if (traderGroups == null) {
			errorBuilder
					.append(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(),
							"TRADER_GROUP_MANDATORY"));
			showError = true;
		}

		if (showError) {
			MessageDialog dialog = it.brilevik.gatemarket.gui.core.ToolFrame.getMessagePane(
					this, false, it.brilevik.gatemarket.gui.core.ToolInstance
							.getI18NString(getToolIdentifier(), "ERROR"), errorBuilder
							.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			dialog.setVisible(true);
			setStatus(true, null);
		} else {
			// With filters applied on a reset query, OrdersConfirmListener gets the chosen group
			// and the dialog's answer. In the else branch hasFilter is always false, so runQuery
			// called from here never clears the filters.
			boolean hasFilter = reset && table.getAppliedFilters() != null && table.getAppliedFilters().length > 0;
			if (hasFilter) {
				MessageDialog dialog = it.brilevik.gatemarket.gui.core.ToolFrame
						.getMessagePane(
								this,
								false,
								it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(
										getToolIdentifier(), "WARNING"),
								it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(
										getToolIdentifier(), "DISABLE_FILTER"),
								JOptionPane.QUESTION_MESSAGE,
								JOptionPane.YES_NO_OPTION);
				dialog.getOptionPane().addPropertyChangeListener(
						new OrdersConfirmListener(this,traderGroups));
				dialog.setVisible(true);
			} else {
				runQuery(traderGroups, hasFilter);
			}
		}
	}

	/**
	 * Package-visible so the confirmation listener's package can start a query. It clears the
	 * table, copies the tool identifier with the query counter, market and any sub-market, and
	 * sends an OrdersDownload inquiry. For group DESK1 on market X with no sub-market, the message
	 * is TraderGroup, key-value separator, DESK1, field separator, GKMarket, key-value separator,
	 * X, field separator.
	 */
	void runQuery(TraderGroup traderGroup, boolean hasFilter) {
		currentTraderGroup = traderGroup;
		init(hasFilter);
		setTitlePrefix(String.valueOf(currentTraderGroup.name));
		String subM = getSubMarketName((Market) markets.getSelectedItem());
		it.brilevik.gatemarket.util.ToolIdentifier ti = toolIdentifier.copy();
        ti.setProperty("qCounter", String.valueOf(++counter));
        ti.setProperty("market",market);
        if(subM!=null && subM.length()>0){
	        	ti.setProperty(F_SubMarket,subM);
	    }

		StringBuilder message = new StringBuilder();
		message.append("TraderGroup").append(Constants.KEY_VALUE_SEPARATOR)
				.append(currentTraderGroup.name).append(Constants.FIELD_SEPARATOR);
		message.append("GKMarket").append(Constants.KEY_VALUE_SEPARATOR).append(market)
	        .append(Constants.FIELD_SEPARATOR);
		if(subM!=null && subM.length()>0){
			// Only the sub-market value goes through encodeNote before it is put into the message;
			// the group and market are appended as they are.
			message.append(F_SubMarket).append(Constants.KEY_VALUE_SEPARATOR).append(GuiConstants.encodeNote(subM))
			.append(Constants.FIELD_SEPARATOR);
		}
		setStatusBarText(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(), "GET_DATA"));

		String messages[] = {"OrdersDownload", message.toString()};
		it.brilevik.gatemarket.util.Delivery key = new it.brilevik.gatemarket.util.Delivery(
				"230", market, null);

		InquireMessage pir = new InquireMessage(ti, messages, false);
		pir.setDelivery(key);
		listener.send(null, pir);
	}

	/**
	 * An empty string, not null, stands for no market, and callers test its length, so both empty
	 * and null mean no sub-market.
	 */
	protected String getSubMarketName(Market mk) {
		String subMarketName = "";
		if(mk!=null) subMarketName = mk.subMarketName;
		return subMarketName;
	}

	/**
	 * Removes rows 0 to count minus one only when the table has rows, so an empty table is never
	 * asked to remove an empty range. When resetFilter is true, every column filter is removed, no
	 * filter is applied and every filter panel and the manager's selection are made inactive; the
	 * border is then redrawn with the new counts.
	 */
	private void init(boolean resetFilter) {
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		if (model.getRowCount() > 0) {
			model.removeRow(0, model.getRowCount() - 1);
		}
		ordersRefresh.setEnabled(false);
		ordersFilter.setEnabled(false);
		frameInitialized = true;
		if (resetFilter) {
			for (String columnID : (List<String>) table.getColumnController().getColumns()) {
				table.getFilterController().removeFilterEx(columnID);
			}
			table.applyFilter(null);
			for (AbstractFilterPanel filter : (Collection<AbstractFilterPanel>) fdc
					.getPanelMap().values()) {
				filter.setActive(false);
			}
			fdc.setActiveSelected(false);
		}
		updateFilterBorder(table);
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify resp) {
		if (resp.getClassName().equals("RemoveExternalOrder")) {
			removeExternalOrder(resp);
		}
	}

	private void removeExternalOrder(SubmitMessageNotify resp) {
		GuiConstants.runOnEdt(new OrdersRemoveResultTask(this,resp));
	}

	@Override
	public void onInquireNotify(InquireMessageNotify inquireMessage) {
			// Both inquire callbacks only hand their message to a task run on the event dispatch
			// thread, so the table and other Swing state are changed there.
			GuiConstants.runOnEdt(new OrdersUpdateTask(this,inquireMessage));
							
	}

	@Override
	public void onInquireData(InquireMessageData indm) {
		GuiConstants.runOnEdt(new OrdersDataTask(this,indm));
	}

	/**
	 * A null or empty order string adds nothing. The string is split into a field map on
	 * FIELD_SEPARATOR, normalized, and fields 54 and 59 are replaced by their formatted side and
	 * lifetime text before the row is built.
	 */
	final void addOrderRow(String InstrKey,String subMarketName, String orderString) {
        if(orderString!=null && orderString.length()!=0){
		    Map msgBuffer = it.brilevik.gatemarket.util.PropertyParser.parse(orderString, Constants.FIELD_SEPARATOR);		
		    OrderUtils.normalizeFields(msgBuffer);
            KeyedTableModel model = (KeyedTableModel)table.getModel();
            msgBuffer.put("54",FieldFormatter.formatSide((String)msgBuffer.get("54")));
            msgBuffer.put("59",FieldFormatter.formatLifeTime((String)msgBuffer.get("59")));
			String description=(String)msgBuffer.get("11");
			if(description!=null && description.length()>0){
				// control characters stand in for the separators inside this field
				description=description.replaceAll(String.valueOf((char)20),String.valueOf(Constants.KEY_VALUE_SEPARATOR));
				description=description.replaceAll(String.valueOf((char)21),String.valueOf(Constants.FIELD_SEPARATOR));
				msgBuffer.put("11",description);
			}
			String instrCode=(String)msgBuffer.get("48");
			// Field 48, when present, is also stored as InstrumentCode before the map is passed to
			// the instrument lookup.
			if(instrCode!=null) msgBuffer.put("InstrumentCode",instrCode);
			Instrument instrument = InstrumentRegistry.find(InstrumentRegistry.getMarket(InstrKey),msgBuffer);
			msgBuffer.put("InstID",keyId++);
			// With a matching instrument, its properties and the Instrument itself go into the
			// row, and its own sub-market replaces the one passed in. Without one, the passed
			// sub-market is used only when it is non-empty.
			if(instrument!=null){
				msgBuffer.put("Symbol",instrument.getProperty("Symbol"));
				msgBuffer.put("Description",instrument.getProperty("Description"));
				msgBuffer.put("SegmentCode",instrument.getProperty("SegmentCode"));
				msgBuffer.put("SectorCode",instrument.getProperty("SectorCode"));
				msgBuffer.put("Symbol",instrument.getProperty("Symbol"));
				msgBuffer.put("CountryOfRegister",instrument.getProperty("CountryOfRegister"));
				msgBuffer.put("Currency",instrument.getProperty("Currency"));
				msgBuffer.put("FILTER_INSTR_COLUMN",instrument);
				msgBuffer.put(F_SubMarket,instrument.getMarket().subMarketName);
			} else {
				if(subMarketName!=null && subMarketName.length()>0) msgBuffer.put(F_SubMarket,subMarketName);
				System.err.println("CompanySupervisorOrdersFrame. Instrument non found for market key. ");
			}
					
			// If the model throws TableException the row is skipped, but the filter border is
			// still refreshed, so its counts follow each row that is added.
			try {
				model.addRow(OrderUtils.createRow(InstrKey,msgBuffer,false));
			}catch(TableException e){
			}
		
			updateFilterBorder(table);
        }
	}

	protected void filterOrders() {
		fdc.showDialog(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(), "ORDERS_FILTER"));
	}
	
	@Override
	protected String getSettingsKey() {
		return TEMPLATE_ID;
	}
	
	
	/**
	 * Saves the filter manager's settings under "filter" next to the superclass state;
	 * applyFrameState loads them back only when that entry exists.
	 */
	@Override
	protected Map createFrameState() {
		Map map = super.createFrameState();
		map.put("filter", getFilterList());
		return map;
	}
	
	@Override
	protected void applyFrameState(Map data) {
		super.applyFrameState(data);
		List filterList = (List) data.get("filter");
		if (filterList != null) {
				fdc.loadSettings(filterList);
		}
	}
	
	/**
	 * Returns an empty list when the filter manager does not exist yet, so state can be saved
	 * before initFilters has run.
	 */
	private List getFilterList() {
		ArrayList states = new ArrayList();
		if (fdc == null) {
			return states;
		}
		fdc.saveSettings(states);
		return states;

	}
	
	
	/**
	 * Runs its body only the first time, while fdc is null. It sets up a single "Instrument" field
	 * shown with ListFilterPanel, ties it to FILTER_INSTR_COLUMN using the tool's markets, and
	 * makes every table column filterable.
	 */
	public void initFilters() {
		ContainerSettings settings = tableDescriptor.getContainerSettings();
		TextSettings textSettings = tableDescriptor.getTextSettings();
		if (fdc == null) {
			fdc = new FilterManager(
					this, settings, textSettings);
			fdc.addListener(this);
			ArrayList fieldSet = new ArrayList();
			fieldSet.add("Instrument");
			ArrayList renderList = new ArrayList();
			renderList.add(ListFilterPanel.class.getName());
			fdc.createPanels(fieldSet, renderList);
			OrdersLookupProvider lookupProvider = new OrdersLookupProvider(
					this);
			lookupProvider.install(fdc, tableDescriptor);
			int toolID = getToolFrameListener().getToolID();
			List instr_list = service
					.getMarkets(toolID);
			List underlying_list = new ArrayList();
			ListFilterPanel.setupInstrumentColumn(fdc, instr_list, underlying_list,
					      service,"FILTER_INSTR_COLUMN", "Instrument", toolID);
			
			for (String columnID : (List<String>) table.getColumnController().getColumns()) {
						table.setFilterable(columnID, true, null);
			}
			
		} 
	}
	
	
	
	@Override
	public void applyFilters(TableFilter[] arr) {
		table.applyFilter(arr);

	}

	@Override
	public void revertFilters() {

	}

	@Override
	public void commitFilters(TableFilter[] arr) {
		table.applyFilter(arr);

	}

	@Override
	public void setFilters(GTable ta, TableFilter[] arr) {
		updateFilterBorder(ta);
	}

	/**
	 * The title gets ON or OFF, the model's row count and the table's row count. For example, with
	 * 50 rows loaded and 12 shown by the table under a filter, the values are ON, 50 and 12.
	 */
	protected void updateFilterBorder(GTable ta) {
		TableFilter[] arr = ta.getRowController().getAppliedFilters();
		boolean active = (arr != null) && (arr.length > 0) ? true : false;
		String mes[] = { active ? "ON" : "OFF",
				String.valueOf(ta.getModel().getRowCount()),
				String.valueOf(ta.getRowCount()) };
		String title = it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(),
				"FILTER_BORDER_TITLE", mes);
		setInnerTitle(title, active);
	}

	@Override
	public void columnChanged(String arg0) {
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events from other threads are ignored. The remove-selected action is enabled only while
		// at least one row is selected, overriding what updateButtonStates set.
		if (!SwingUtilities.isEventDispatchThread())
			return;
		int rows = table.getSelectedRowCount();
		ordersRemoveSelected.setEnabled(rows > 0);

	}

	/* INIZIO gestione PopUp */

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

	@Override
	public void mouseReleased(MouseEvent e) {
		// On right-click with nothing selected, the row under the pointer is selected first, and a
		// click below the last row (row -1) shows no popup. An existing selection is kept even if
		// the click is on another row.
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
			JTable target = (JTable) e.getComponent();
			int selected = target.getSelectedRowCount();
			if (selected == 0) {
				int row = target.rowAtPoint(e.getPoint());
				if (row == -1)
					return;

				target.getSelectionModel().setSelectionInterval(row, row);
			}

			tablePopup.show(target, e.getPoint().x, e.getPoint().y);
		}
	}

	/* FINE gestione PopUp */

	private void updateButtonStates() {
		// Does nothing before the first query. Otherwise, when equals finds the combo's group
		// differs from currentTraderGroup, a red warning is shown and all four order actions are
		// disabled; remove-all also needs at least one row in the table.
		if (frameInitialized) {
			boolean traderGroupConsistent = equals(
					getSelectedTraderGroup(comboTraderGroup), currentTraderGroup);
			if (traderGroupConsistent) {
				setStatusBarText("");
			} else {
				setStatusBarText(
						it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(),
								"WARNING_DATA_INST_INCONSISTENT"),
						Color.RED, 1);
			}
			ordersRefresh.setEnabled(traderGroupConsistent);
			ordersFilter.setEnabled(traderGroupConsistent);
			ordersRemoveAll.setEnabled(traderGroupConsistent
					&& table.getRowCount() > 0);
			ordersRemoveSelected.setEnabled(traderGroupConsistent);

		}

	}

	@Override
	public void repaintEvent(int serverID, int submitId, int objectId) {

	}

	@Override
	public void rowChanged(Object obj, int serverListSize, int NoDataRequestorr) {
	}

	/**
	 * Binary submit and subscribe notifications have no effect on this frame.
	 */
	@Override
	public void onSubmitBinaryNotify(SubmitBinaryMessageNotify serverNotify) {
	}

	@Override
	public void onSubscribeData(SubscribeMessageData dm) {
	}

	@Override
	public void reshape(int x, int y, int width, int height) {
		super.reshape(x, y, width, height);
	}
	
	/**
	 * The market combo lists only entries for this frame's market. Its item listener reacts to a
	 * change of market, and the trader groups are loaded once here for the market selected at
	 * creation.
	 */
	protected JPanel createMarketPanel() {
		Market[] list = getMarketsForCompany();
		markets = new it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox(list);
		BasicComboBoxRenderer cellRenderer =	createRenderer();
		markets.setRenderer(cellRenderer);
		JPanel marketPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel labelTraders = new JLabel(it.brilevik.gatemarket.gui.core.ToolInstance.getI18NString(getToolIdentifier(),
				"MARKETS"));
		labelTraders.setFont(FONT);
		marketPanel.add(labelTraders);
		marketPanel.add(markets);
		markets.addItemListener(new OrdersInstrumentListener(this));
		loadTraderGroups((Market) markets.getSelectedItem());
		return marketPanel;
	}

	protected BasicComboBoxRenderer createRenderer() {
		return new OrdersComboRenderer(this);
	}
	
	/**
	 * Keeps only the entries whose marketName equals this frame's market field; with three entries
	 * of which two match, a two-element array is returned, and with none an empty array.
	 */
	protected Market[] getMarketsForCompany() {
		List<Market> allMarkets = service.getMarkets(toolFrameListener
				.getToolID());
		List<Market> filteredMarkets = new ArrayList<Market>();
		for (Market market : allMarkets) {
			if (market.marketName.equals(this.market)) {
				filteredMarkets.add(market);
			}
		}
		Market[] markets = new Market[filteredMarkets.size()];
		filteredMarkets.toArray(markets);
		return markets;
	}
	
	/**
	 * A null market gives an empty combo. Otherwise each group name becomes a TraderGroup whose
	 * name and value are both that name. On any exception the trace is printed and the combo keeps
	 * its previous model.
	 */
	void loadTraderGroups(Market market) {
		try {
			if (market == null) {
				TraderGroup[] list = new TraderGroup[0];
				comboTraderGroup
						.setModel(new SelectableComboBoxModel(
								list));
				return;
			}
			List<String> allTraderGroups = getTraderGroupList(
					market, toolFrameListener.getMemberName());
			TraderGroup array[] = new TraderGroup[allTraderGroups
					.size()];
			for (int i = 0; i < allTraderGroups.size(); i++) {
				String item = allTraderGroups
						.get(i);
				array[i] = new TraderGroup(item, item);
			}
			comboTraderGroup
					.setModel(new SelectableComboBoxModel(
							array));
		} catch (Exception xe) {
			xe.printStackTrace();
		}
	}
	
	/**
	 * The trader group chosen in the combo: a typed name is the combo's group of that name (the one
	 * comboBoxEdited adds), null when nothing is chosen.
	 */
	private static TraderGroup getSelectedTraderGroup(JComboBox combo) {
		// Text that is empty after trimming gives null, which query reports as a missing group.
		// Text that matches no entry gives a new TraderGroup that is not added to the combo's
		// model.
		Object value = combo.getSelectedItem();
		if (value == null || value instanceof TraderGroup) {
			return (TraderGroup) value;
		}
		String name = value.toString().trim().toUpperCase();
		if (name.length() == 0) {
			return null;
		}
		for (int i = 0; i < combo.getModel().getSize(); i++) {
			TraderGroup tg = (TraderGroup) combo.getModel().getElementAt(i);
			if (tg.name.equals(name)) {
				return tg;
			}
		}
		return new TraderGroup(name, name);
	}

	/**
	 * Protected so a subclass can supply another trader-group list; note that OrderUtils takes the
	 * company first and the market second.
	 */
	protected List<String> getTraderGroupList(Market market, String company) {
		List<String> allTraderGroups = OrderUtils.getTraderGroups(
				company, market);
		return allTraderGroups;
	}


}
