package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader.FileOrderDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader.FileOrderLoader;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader.LoadCallback;
import it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading.ListTrading;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry.CareOrderEntryPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.CareOrderRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingManagerTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import unnamed.CareOrder;
import unnamed.DataComponent;
import unnamed.ParentController;
import unnamed.SideFormat;
import unnamed.Constants;
import unnamed.DescriptorException;
import unnamed.InstrumentRegistry;
import unnamed.OrderMessage;
import unnamed.Proposal;
import unnamed.RepositoryDataSource;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import unnamed.TableLayoutCache;
import unnamed.TreeTableModel;

/**
 * Care order tool: care orders taken for customers and worked on the markets through proposals.
 * It opens the care order windows, which all show one shared orders model, and sends what they
 * ask for: new, modified and cancelled care orders, proposals, stops and hand-overs.
 */
public class CareOrderTool extends TradingManagerTool implements ActionListener, LoadCallback, ParentController {

	public static String TXT_CARE_ORDER_TRADING_MANAGER;
	public static String TXT_CONFIGURATION;
	public static String TXT_MENU_VIEW;
	public static String TXT_MENU_CARE_ORDER;
	public static String TXT_MENU_TRADING;
	public static String TXT_MARKETS;
	public static String TXT_SAVE_LAYOUT;
	public static String TXT_REMOVE_LAYOUT;
	public static String TXT_PREVIEW;
	public static String TXT_PRINT;
	public static String TXT_FILTER;
	public static String TXT_LOAD_FROM_FILE;
	public static String TXT_NEW_BUY_CARE_ORDER;
	public static String TXT_NEW_SELL_CARE_ORDER;
	public static String TXT_MODIFY_SELECTED_CAREORDER;
	public static String TXT_CLOSE_SELECTED_CAREORDER;
	public static String TXT_CLOSE_ALL_CAREORDERS;
	public static String TXT_TRADE_SELECTED_CAREORDER;
	public static String TXT_MODIFY_SELECTED_MARKETORDER;
	public static String TXT_REMOVE_SELECTED_MARKETORDER;
	public static String TXT_STOP_TRADING_SELECTED_CAREORDER;
	public static String TXT_STOP_TRADING_ALL_CAREORDERS;
	public static String TXT_REMOVE_SELECTED_CLOSED_ORDER;
	public static String TXT_REMOVE_ALL_CLOSED_ORDERS;
	public static String TXT_SHOW_BOOK;
	public static String TXT_STRATEGY;
	public static String TXT_OUT_BOUND_HANDOVER;
	public static String TXT_IN_BOUND_HANDOVER;
	public static String TXT_FORCED_HANDOVER;

	public static ImageIcon ICON_CARE_ORDER_WINDOW;
	public static ImageIcon ICON_MARKETS;
	public static ImageIcon ICON_SAVE_LAYOUT;
	public static ImageIcon ICON_REMOVE_LAYOUT;
	public static ImageIcon ICON_PREVIEW;
	public static ImageIcon ICON_PRINT;
	public static ImageIcon ICON_FILTER;
	public static ImageIcon ICON_LOAD_FROM_FILE;
	public static ImageIcon ICON_NEW_BUY_CARE_ORDER;
	public static ImageIcon ICON_NEW_SELL_CARE_ORDER;
	public static ImageIcon ICON_MODIFY_SELECTED_CAREORDER;
	public static ImageIcon ICON_CLOSE_SELECTED_CAREORDER;
	public static ImageIcon ICON_CLOSE_ALL_CAREORDERS;
	public static ImageIcon ICON_TRADE_SELECTED_CAREORDER;
	public static ImageIcon ICON_MODIFY_SELECTED_MARKETORDER;
	public static ImageIcon ICON_REMOVE_SELECTED_MARKETORDER;
	public static ImageIcon ICON_STOP_TRADING_SELECTED_CAREORDER;
	public static ImageIcon ICON_STOP_TRADING_ALL_CAREORDERS;
	public static ImageIcon ICON_SHOW_HISTORY;
	public static ImageIcon ICON_ACTIVATE_ORDERS;
	public static ImageIcon ICON_DEACTIVATE_ORDERS;
	public static ImageIcon ICON_BOOK;
	public static ImageIcon ICON_OUTBOUND_HAND_OVER;
	public static ImageIcon ICON_INBOUND_HAND_OVER;
	public static ImageIcon ICON_FORCED_HAND_OVER;
	public static ImageIcon ICON_STGY;
	public static ImageIcon ICON_SIMULATOR;

	public static TableDescriptor orderTableDescriptor;
	public static TableDescriptor fxOrdersTD;

	/** Every window shows this one model, keyed by care order and proposal id. */
	private static TreeTableModel ordersModel;

	static {
		try {
			orderTableDescriptor = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.CAREORDER_TB_ID));
			fxOrdersTD = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.FX_CAREORDER_TB_ID));
			ordersModel = new TreeTableModel("ID", "ID");
			ordersModel.addColumns(fxOrdersTD.getColumnNames());
			ordersModel.addColumns(orderTableDescriptor.getColumnNames());
			// values the windows read by name: the care order's and its orders' fields, instrument and market
			String[] hidden = { "ID", "FILTER_INSTR_COLUMN", "MarketInfo", "ProposalReference", "Market", "SubMarketEx",
					"InstrumentID", "Status", "FSt", "ESt", "Server", "Description", "Side", "Size", "Price", "RemSize",
					"CID", "PID", "Active", "OrderID", "Owner", "GMOperator" };
			for (int i = 0; i < hidden.length; i++) {
				if (!ordersModel.hasColumn(hidden[i])) {
					ordersModel.addHiddenColumn(hidden[i]);
				}
			}
		} catch (DescriptorException e) {
			e.printStackTrace();
		}
	}

	private JMenuItem menuItem_NewCareOrderWindow;
	private JMenuItem menuItem_ListTrading;
	private final List listOfToolBar = new ArrayList();
	private final Map mapOfWindows = Collections.synchronizedMap(new HashMap());
	private int keyCareOrderWindow;
	private int careOrderEntries;

	@Override
	public void initialize() {
		super.initialize();
		loadTextsAndIcons();

		startupMessage("Care orders: setting menu items...");
		menuItem_NewCareOrderWindow = getMenuItem(new String[] { "TRADING", "TRADING_CARE_ORDER_MANAGER" });
		menuItem_NewCareOrderWindow.addActionListener(this);
		menuItem_ListTrading = getMenuItem(new String[] { "TRADING", "TRADING_LIST_TRADING" });
		menuItem_ListTrading.addActionListener(this);

		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.setName(TXT_CARE_ORDER_TRADING_MANAGER);
		HoverActionButton button = new HoverActionButton(ICON_CARE_ORDER_WINDOW);
		button.setToolTipText(TXT_CARE_ORDER_TRADING_MANAGER);
		button.addActionListener(this);
		toolBar.add(button);
		listOfToolBar.add(toolBar);

		// the care orders of the user's scope, from the desk's repository (RepositoryCoordinator)
		((RepositoryDataSource) service).addRepositoryListener("RepositoryData", "careorders", this);
		startupExecuted();
	}

	/**
	 * Each TXT_ field takes the text of the same key of the tool's bundle, each ICON_ field the
	 * "gif_" resource of the rest of its name.
	 */
	private void loadTextsAndIcons() {
		String config = getToolUnit().getToolId();
		Field[] fields = CareOrderTool.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				continue;
			}
			try {
				if (name.startsWith("TXT_")) {
					fields[i].set(null, ResourceBundleRegistry.getString(config, name));
				} else if (name.startsWith("ICON_")) {
					fields[i].set(null, ResourceLoader.getProperty(config, "gif_" + name));
				}
			} catch (IllegalAccessException e) {
				logError("CareOrderTool::loadTextsAndIcons. " + e.getMessage());
			}
		}
	}

	@Override
	public List getToolBar() {
		return listOfToolBar;
	}

	/** The care order manager's menu item and the toolbar button open a new care order window; List Trading its window. */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == menuItem_ListTrading) {
			openListTrading();
		} else {
			openWindow();
		}
	}

	/** A list trading window, listing the care orders held (the repository hands them on as it joins), then those that come. */
	final ListTrading openListTrading() {
		ToolFrame frame = createToolFrame();
		frame.setTitle("List Trading");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		ListTrading listTrading = new ListTrading(this);
		frame.addWindowListener(new ListTradingCloser(listTrading));
		frame.getContentPane().add(listTrading);
		frame.pack();
		frame.setVisible(true);
		return listTrading;
	}

	final synchronized CareOrderWindow openWindow() {
		keyCareOrderWindow++;
		CareOrderWindow window = new CareOrderWindow(this, keyCareOrderWindow);
		init(window);
		window.showWindow(true, ordersModel);
		mapOfWindows.put(window.getWindowKey(), window);
		window.setVisible(true);
		return window;
	}

	final void removeWindow(String key) {
		mapOfWindows.remove(key);
	}

	/* ************************************ care orders ************************************ */

	/** A care order whose tool status is "C" counts as neither active nor closed. */
	public static boolean isActiveCareOrder(String status, String toolStatus) {
		if (toolStatus != null && toolStatus.equals("C"))
			return false;
		return status != null && (status.equals("A") || status.equals("I") || status.equals("NT"));
	}

	public static boolean isClosedCareOrder(String status, String toolStatus) {
		if (toolStatus != null && toolStatus.equals("C"))
			return false;
		return status != null
				&& (status.equals("EX") || status.equals("CA") || status.equals("CL") || status.equals("RJ"));
	}

	public CareOrder findCareOrder(String key) {
		return CareOrderRepository.findCareOrder(key);
	}

	/** The markets this user works care orders on. */
	public List getToolOrders() {
		return service.getMarkets(getToolID());
	}

	public boolean isLogEnabled(Level level) {
		return isLoggable(level);
	}

	/** An order entry on the message's instrument; modify opens it on the order it names (its ProposalID), filled from it. */
	public OrderEntryController createOrderEntryWithOptions(OrderMessage message, JFrame parent, boolean show,
			boolean modify) {
		Proposal proposal = modify ? AbstractProposalRepository.findProposal(message.getProperty(OrderMessage.PROPOSAL_ID)) : null;
		if (proposal != null) {
			fillMissing(message, proposal.getOrderData());
		}
		OrderEntryController controller = OrderEntryController.obtainController(this, modify ? 1 : 0,
				message.getProperty(OrderMessage.SIDE), this, parent, "OrderEntry", message.getProperty("CID"),
				modify ? message.getProperty(OrderMessage.ORDER_KEY) : null, message.getProperty("ProposalReference"),
				false);
		String market = message.getProperty(OrderMessage.MARKET);
		String instrumentID = message.getProperty(OrderMessage.INSTRUMENT_ID);
		if (market != null && instrumentID != null) {
			Instrument instrument = InstrumentRegistry.getInstrument(market, instrumentID);
			if (instrument != null) {
				controller.updateInstrument(instrument, true, null);
			}
		}
		controller.applyMessage(message);
		if (show) {
			controller.setVisible(true);
		}
		return controller;
	}

	/** A new care order, in an entry of its own, on the message's side and instrument. */
	public void openCareOrderEntry(OrderMessage message) {
		openCareOrderPanel(message, null, 0);
	}

	/** The care order of the message changed, in an entry owned by the window. */
	public void openModifyOrder(JFrame parent, OrderMessage message) {
		openCareOrderPanel(message, parent, 1);
	}

	/** Puts in the message each text field of the given fields that it does not name yet. */
	private static void fillMissing(OrderMessage message, Map fields) {
		for (java.util.Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry field = (Map.Entry) i.next();
			if (message.getProperty((String) field.getKey()) == null && field.getValue() instanceof String) {
				message.setProperty((String) field.getKey(), (String) field.getValue());
			}
		}
	}

	/**
	 * A care order entry (0 new, 1 modify) filled from the message and, for a change, from the care
	 * order it names: its instrument, side, size and price.
	 */
	final CareOrderEntryPanel openCareOrderPanel(OrderMessage message, JFrame parent, int operation) {
		CareOrder careOrder = operation == 1 ? findCareOrder(message.getProperty("CID")) : null;
		if (careOrder != null) {
			fillMissing(message, careOrder.getFields());
		}
		CareOrderEntryPanel panel = new CareOrderEntryPanel("CareOrderEntry" + (++careOrderEntries), this,
				getToolUnit().copy(), message.getProperty(OrderMessage.SIDE), getUserName(), operation,
				message.getProperty("Customer"), "CareOrder", parent, getToolID());
		String market = message.getProperty(OrderMessage.MARKET);
		String instrumentID = message.getProperty(OrderMessage.INSTRUMENT_ID);
		if (market != null && instrumentID != null) {
			panel.setInstrument(InstrumentRegistry.getInstrument(market, instrumentID));
		}
		panel.applySnapshot(message);
		if (parent == null) {
			init(panel.getOrderEntry());
		}
		java.awt.Window window = parent == null ? (java.awt.Window) panel.getOrderEntry() : panel.getOrderEntryDialog();
		window.pack();
		window.setVisible(true);
		return panel;
	}

	/** A proposal worked for the care order the message names. */
	public void openNewProposal(OrderMessage message, JFrame parent) {
		createOrderEntryWithOptions(message, parent, true, false);
	}

	public void openModifyProposal(JFrame parent, OrderMessage message) {
		createOrderEntryWithOptions(message, parent, true, true);
	}

	/** An order panel on the instrument, for a proposal of the care order. */
	public void openOrderPanel(String market, String instrumentID, String careOrderId) {
		OrderMessage message = new OrderMessage();
		message.setProperty(OrderMessage.MARKET, market);
		message.setProperty(OrderMessage.INSTRUMENT_ID, instrumentID);
		message.setProperty("CID", careOrderId);
		createOrderEntryWithOptions(message, null, true, false);
	}

	public void openCancelCareOrder(OrderMessage message) {
		submitCareOrder("Submit.CareOrder.CancelCareOrder", message);
	}

	public void removeCareOrder(OrderMessage message) {
		CareOrderRepository.removeCareOrder(message.getProperty("CID"));
		submitCareOrder("Submit.CareOrder.RemoveCareOrder", message);
	}

	/** The Active flag of a proposal, set from a window's selection. */
	public void changeProposalActivation(OrderMessage message, SplitTable table) {
		submitCareOrder("Submit.CareOrder.ModifyProposal", message);
	}

	/** The proposal of the care order leaves the market. */
	public void stopTradingProposal(String market, String pid, String careOrderId) {
		if (Proposal.isBlankPid(pid) || Proposal.isNewPid(pid))
			return;
		OrderMessage message = new OrderMessage();
		message.setProperty("Market", market);
		message.setProperty("PID", pid);
		message.setProperty("CID", careOrderId);
		submitCareOrder("Submit.CareOrder.RemoveProposal", message);
	}

	/** Every field of the message, sent as one submit of the given class; an order's under its own transaction (OBJ_ID its PID, as the trading manager sends an order's), a care order's under its CID: one under way refuses another ("Command On Going"). */
	private void submitCareOrder(String className, OrderMessage message) {
		StringBuffer fields = new StringBuffer();
		List names = message.getPropertyNames();
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			fields.append(name).append(Constants.KEY_VALUE_SEPARATOR).append(message.getProperty(name))
					.append(Constants.FIELD_SEPARATOR);
		}
		fields.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getOperatorName())
				.append(Constants.FIELD_SEPARATOR);
		ToolIdentifier tid = getToolUnit().copy();
		tid.setProperty("OBJ_ID", message.getProperty("PID") != null ? message.getProperty("PID") : message.getProperty("CID"));
		SubmitMessage request = new SubmitMessage(tid, new String[] { className, fields.toString() });
		request.setDelivery(new Delivery("30", message.getProperty(OrderMessage.MARKET), null));
		sendMessageToServer(request);
		if (isLoggable(Level.INFO)) {
			logInfoEntry("SUBMIT_Q            ", "ClassName: " + className + "; Fields: " + fields);
		}
	}

	/* ************************************ hand-overs ************************************ */

	public void sendInboundHandover(String proposal, String careOrderId, String sourceUser) {
		submitInboundHandOverRequest(proposal, careOrderId, sourceUser);
	}

	public void notifyForcedHandover(String user, String destinationUser, String pid) {
		submitPrivateText(destinationUser, user + " hands care order " + pid + " over to you");
	}

	public void sendForcedHandover(String market, String pid, String server, String destinationUser) {
		submitForcedHandOver(getOperatorName(), destinationUser, pid);
	}

	/* ************************************ files and proposals ************************************ */

	/** Orders read from a file the user picks are shown for sending in a file order dialog. */
	public void loadOrdersFromFile(CareOrderWindow window) {
		List orders = FileOrderLoader.loadOrders(null, this, window, getToolUnit());
		if (orders != null) {
			new FileOrderDialog(service, this, getToolUnit(), window, orders, getToolID()).setVisible(true);
		}
	}

	private void refreshWindows() {
		synchronized (mapOfWindows) {
			for (java.util.Iterator i = mapOfWindows.values().iterator(); i.hasNext();) {
				CareOrderWindow window = (CareOrderWindow) i.next();
				window.refreshAllRows();
				window.updateTitle();
			}
		}
	}

	/* ************************************ the orders model ************************************ */

	/** A care order from the repository, or a proposal: the rows of the orders model follow. */
	@Override
	public void data(String subKey, int type, Object value, int count) {
		if (value instanceof CareOrder) {
			GuiConstants.runOnEdt(new CareOrderRowTask(this, value));
		} else {
			super.data(subKey, type, value, count);
		}
	}

	/** On the event thread: the row of a care order or of a proposal follows it, and the windows show it. */
	final void updateRow(Object value) {
		if (value instanceof CareOrder) {
			updateCareOrderRow((CareOrder) value);
		} else {
			updateProposalRow((Proposal) value);
		}
		refreshWindows();
	}

	/** The care order's row: its fields, its key and instrument; gone when the care order has left the repository. */
	private void updateCareOrderRow(CareOrder careOrder) {
		String key = careOrder.getKey();
		try {
			if (findCareOrder(key) == null) {
				if (ordersModel.getRowByKey(key) != -1) {
					ordersModel.removeRow(key);
				}
			} else {
				Map row = careOrder.getFields();
				row.put("ID", key);
				row.put("FILTER_INSTR_COLUMN", careOrder.getInstrument());
				row.put("MarketInfo", careOrder.getMarket());
				row.put("ProposalReference", key);
				putRow(key, row, null);
			}
		} catch (TableException e) {
			logError("CareOrderTool::updateCareOrderRow. " + e.getMessage());
		}
	}

	/** A proposal of a care order shows under it, its side named as the care order's (Buy, Sell), until it has left the repository. */
	private void updateProposalRow(Proposal proposal) {
		if (AbstractProposalRepository.findProposal(proposal.getClientOrderID()) == null) {
			if (ordersModel.getRowByKey(proposal.getClientOrderID()) != -1) {
				ordersModel.removeRow(proposal.getClientOrderID());
			}
			return;
		}
		String cid = proposal.getCID();
		if (cid == null || ordersModel.getRowByKey(cid) == -1) {
			return;
		}
		Map row = new HashMap(proposal.getOrderData());
		row.put("Side", SideFormat.DOMAIN_BUY.equals(row.get("Side")) ? SideFormat.RENDERED_BUY : SideFormat.RENDERED_SELL);
		row.put("ID", proposal.getClientOrderID());
		row.put("ProposalReference", proposal.getClientOrderID());
		row.put("FILTER_INSTR_COLUMN", proposal.getInstrument());
		row.put("MarketInfo", proposal.getMarket());
		try {
			putRow(proposal.getClientOrderID(), row, cid);
		} catch (TableException e) {
			logError("CareOrderTool::updateProposalRow. " + e.getMessage());
		}
	}

	private static void putRow(String key, Map row, String parent) throws TableException {
		if (ordersModel.getRowByKey(key) == -1) {
			ordersModel.loadFromParent(row, parent);
		} else {
			ordersModel.update(key, row);
		}
	}

	/** A proposal status row of the trading service: the proposal is made or updated in the repository. */
	@Override
	public void onProposalStatus(ToolIdentifier id, String data) {
		AbstractProposalRepository.receiveProposalStatus(new HashMap(PropertyParser.parse(data, Constants.FIELD_SEPARATOR)));
	}

	@Override
	public void onProposalChange(Proposal proposal) {
		GuiConstants.runOnEdt(new CareOrderRowTask(this, proposal));
	}

	@Override
	public void onProposalUpdate(Proposal proposal) {
		GuiConstants.runOnEdt(new CareOrderRowTask(this, proposal));
	}

	/** A data component that is done (a care order history) stops hearing its answers. */
	public void removeComponent(DataComponent component) {
		componentChanged(component);
	}

	@Override
	public void onProposalRemoval(Proposal proposal) {
		GuiConstants.runOnEdt(new CareOrderRowTask(this, proposal));
	}

	@Override
	public void onExtProposalStatus(ToolIdentifier id, String data) {
	}


	@Override
	public void requestUpdate(String param) {
	}

	@Override
	public void sendNotification(String s) {
	}

	@Override
	protected void prepareRequest() {
	}
}
