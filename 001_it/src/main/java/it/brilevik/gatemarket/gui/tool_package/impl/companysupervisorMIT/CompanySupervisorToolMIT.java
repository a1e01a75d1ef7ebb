/*
 * Builds per-market menu actions and a toolbar for a company supervision tool, opens order, trade
 * and mass cancellation windows for a chosen market, and routes server replies to the window they
 * belong to. initialize reads the tool's markets, skips repeated market names, and stores three
 * ToolActions per market in three maps keyed by market name; it also loads every market's
 * instruments and builds the two table descriptors that order and trade windows share.
 * actionPerformed splits the command into a type and a market id and opens the matching window.
 * Each opened window is recorded in mapOfToolFrame under its WND_ID property, the server callbacks
 * look that id up to deliver data, and frameDisposed removes it. initialize has to run before any
 * window opens, because the action maps and descriptors are filled only there.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.AbstractSupervisorFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.CancellationFrameListener;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.CompanySupervisorFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.CompanySupervisorOrdersFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.CompanySupervisorTradesFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.ETLX.ETLXCompanySupervisorOrdersFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.ETLX.ETLXCompanySupervisorTradesFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.ETLX.ETLXMassCancellationFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame.MassCancellationFrame;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Market;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DataComponent;
import unnamed.OrderUtils;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import unnamed.DescriptorException;
import unnamed.TableDescriptor;
import unnamed.ToolAction;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.TableLayoutCache;

/**
 * Acts both as the ActionListener for its own menu actions and as the CancellationFrameListener of
 * every window it opens, so window disposals come back to frameDisposed.
 */
public class CompanySupervisorToolMIT extends ToolInstance implements CancellationFrameListener, ActionListener {

	/**
	 * Holds the one-toolbar list that createToolBar returns during initialize.
	 */
	private List listOfToolBar;
	/**
	 * Static, so one descriptor serves the order windows of every instance, and each call to
	 * initialize replaces it.
	 */
	private static TableDescriptor ORDERS_TABLE_DESCRIPTOR;
	private static TableDescriptor DEALS_TABLE_DESCRIPTOR;

	/**
	 * Chiave: WND_ID<code>&lt;String&gt;</code> contenuto di
	 * <code>ui.getProperty("WND_ID");</code>. <br/>
	 * Valore: <code>&lt;AbstractSupervisorFrame&gt;</code> finestra.
	 */
	private Map mapOfToolFrame;

	/**
	 * Chiave: <code>&lt;String&gt;</code> codice del mercato. <br/>
	 * Valore: <code>&lt;ToolAction&gt;</code> azione per la specifica finestra.
	 */
	private Map orderActions;
	/**
	 * Same layout as orderActions: market name to the ToolAction that opens the trades window for
	 * that market.
	 */
	private Map dealActions;
	/**
	 * Market name to the ToolAction that opens the mass cancellation window; openFrame reads the
	 * window title from it.
	 */
	private Map removeOrdersActions;

	@Override
	public void initialize() {

		this.setSaveFrameAvaiable(false);

		// Get items mercati

		startupMessage("Setting menu items...");

		orderActions = new HashMap();
		dealActions = new HashMap();
		removeOrdersActions = new HashMap();

		// The list can hold several Market entries with the same marketName; the mktCodeList check
		// below keeps one set of actions per name.
		List markets = service.getMarkets(this.getToolID());

		List mktCodeList = new ArrayList();

		List instrumentsList = new ArrayList();

		for (Iterator i = markets.iterator(); i.hasNext();) {

			Market market = (Market)i.next();

			String marketId = market.marketName;

			// Collect the instruments of every market
			List il = service.getInstruments(market);
			// Locks the list returned by the service while copying it, so a writer that also
			// synchronizes on it cannot change it mid-copy.
			synchronized (il) {
				instrumentsList.addAll(il);
			}

			// The duplicate check comes after the instrument copy, so instruments of a repeated
			// market name are still collected; only the menu actions are made once per name.
			if (mktCodeList.contains(marketId)) {
				continue;
			}
			mktCodeList.add(marketId);

			// The three-part key selects the menu item for this market; its current text becomes
			// the action name, and setAction then rebinds the item to the new action, which in
			// Swing takes its text from that name.
			JMenuItem order = getMenuItem(new String[] { "COMPANY_SUPERVISOR", marketId,
					"ORDERS" });
			String actionName = order.getText();
			// The words "orders", "deals" and "removeorders" passed here show up again in
			// actionPerformed as the command types it tests, so they must stay in step.
			ToolAction action = new ToolAction(actionName, null, "orders",
					actionName, this, marketId);
			orderActions.put(marketId, action);
			order.setAction(action);

			JMenuItem deal = getMenuItem(new String[] { "COMPANY_SUPERVISOR", marketId,
					"TRADES" });
			actionName = deal.getText();
			action = new ToolAction(actionName, null, "deals", actionName, this,
					marketId);
			dealActions.put(marketId, action);
			deal.setAction(action);

			JMenuItem removeOrder = getMenuItem(new String[] { "COMPANY_SUPERVISOR", marketId,
			"MASS_CANCELLATION" });
			actionName = removeOrder.getText();
			action = new ToolAction(actionName, null, "removeorders", actionName, this,
					marketId);
			removeOrdersActions.put(marketId, action);
			removeOrder.setAction(action);

		}
		// Loads the instruments of all markets in one call, after the loop has gathered them.
		OrderUtils.loadInstruments(instrumentsList);

		// Table model descriptor
		ORDERS_TABLE_DESCRIPTOR = buildOrdersTableDescriptor();
		// Both descriptors are built here once and reused by every order or trade window opened
		// later.
		DEALS_TABLE_DESCRIPTOR = buildDealsTableDescriptor();

		// Must come after the loop, because createToolBar looks each market's buttons up in the
		// three action maps filled above.
		this.listOfToolBar = createToolBar();

		// Create a map (WND_ID, <AbstractSupervisorFrame>)
		mapOfToolFrame = new HashMap();

		startupExecuted();

	}

	/**
	 * Reads the markets again and skips repeated names the same way as initialize, so each market
	 * gets three buttons in a fixed order: orders, trades, mass cancellation.
	 */
	private List createToolBar() {

		List toolBarList = new ArrayList();

		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
		toolBar.setLayout(flowLayout);

		// The toolbar name is a localized string looked up by tool id.
		String barTitle = ResourceBundleRegistry.getString(this.getToolUnit().getToolId(),
				"COMPANY_SUPERVISOR_TOOLBAR");
		toolBar.setName(barTitle);

		List markets = service.getMarkets(this.getToolID());

		String marketId = null;

		List mktCodeList = new ArrayList();

		for (Iterator i = markets.iterator(); i.hasNext();) {

			Market market = (Market)i.next();

			marketId = market.marketName;

			if (mktCodeList.contains(marketId)) {
				continue;
			}
			mktCodeList.add(marketId);

			// Each button shares the menu item's ToolAction, so clicking either one runs the same
			// action.
			HoverActionButton btn = new HoverActionButton(((Action) orderActions
					.get(marketId)));
			btn.setIcon((Icon) ToolInstance.getToolProperty(this.getToolUnit(), "gif_ORDERS_FRAME"));
			toolBar.add(btn);

			btn = new HoverActionButton(((Action) dealActions.get(marketId)));
			btn.setIcon((Icon) ToolInstance.getToolProperty(this.getToolUnit(), "gif_DEALS_FRAME"));
			toolBar.add(btn);

			btn = new HoverActionButton(((Action)removeOrdersActions.get(marketId)));
			btn.setIcon((Icon) ToolInstance.getToolProperty(this.getToolUnit(), "gif_REMOVE_ORDERS"));
			toolBar.add(btn);

		}

		// Returns a list that holds just the one toolbar with every market's buttons.
		toolBarList.add(toolBar);

		return toolBarList;
	}

	@Override
	public List getToolBar() {
		return null;
	}

	/**
	 * Expects a command made of a type, a backslash and a market id; for "deals\MKT", pos is 5,
	 * type is "deals" and marketId is "MKT".
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();
		// If there is no backslash, indexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		int pos = command.indexOf("\\");
		String type = command.substring(0, pos);
		String marketId = command.substring(pos + 1);

		// Types 0 and 1 passed to openFrameOfType mean orders and trades; any other type string
		// does nothing.
		if (type.equals("orders")) {
			openFrameOfType(0, marketId);
		} else if (type.equals("deals")) {
			openFrameOfType(1, marketId);
		} else if (type.equals("removeorders")) {
			// Builds the mass cancellation window and shows it right away.
			openFrame(marketId, true);
        }
	}

	/**
	 * Builds a mass cancellation frame for the given market; ETLX markets
	 * get their own frame.
	 * @param mktCode market code
	 * @param showAfterBuild whether to show the frame once built
	 * @return the newly built frame
	 */
	@Override
	public MassCancellationFrame openFrame(String mktCode, boolean showAfterBuild) {
		// ETLX markets, as GuiConstants decides, get the ETLX subclass; every other market gets
		// the plain frame.
		MassCancellationFrame frame;
		if (GuiConstants.isEtlxMarket(mktCode)) {
			frame = new ETLXMassCancellationFrame(mktCode);
		} else {
			frame = new MassCancellationFrame(mktCode);
		}
		

		ImageIcon imageIcon = (ImageIcon) ResourceLoader
				.getProperty(this.getToolUnit().getToolId(), "gif_REMOVE_ORDERS");
		// "Name" is the Swing Action.NAME key, so the title equals the menu item text; mktCode has
		// to be a market set up in initialize, or get returns null and the cast call throws.
		String toolName = (String) ((ToolAction) removeOrdersActions.get(mktCode)).getValue("Name");
		frame.setIcon(imageIcon);
		frame.setTitle(toolName);
		this.init(frame);
		frame.initComponents();
		// Sets this tool as listener so that disposing the window calls frameDisposed and drops it
		// from the map.
		frame.setListener(this);

		// Coppia WND_ID, frame inserita nella mappa
		String wndId = frame.getToolIdentifier().getProperty("WND_ID");

		// A second window with the same WND_ID replaces the earlier entry, and from then on only
		// the newer one gets dispatched data.
		this.mapOfToolFrame.put(wndId, frame);

		// When showAfterBuild is false the frame is returned hidden but is already registered, so
		// dispatchToFrame can still deliver messages to it.
		if (showAfterBuild) {
			frame.pack();
			frame.setResizable(false);
			frame.setInCenterOfScreen();
			frame.setVisible(true);
		}
		
		return frame;
	}

	/**
	 * Builds an order window (type 0) or trade window (type 1) for the market, picking the ETLX
	 * subclass where needed, together with the icon, the title from the matching action, the type
	 * word and the shared descriptor.
	 */
	private void openFrameOfType(int type, String mktCode) {
		CompanySupervisorFrame frame = null;
		String frameType = null;

		ImageIcon imageIcon = null;
		String toolName = null;

		TableDescriptor tableDescriptor = null;
		// As in openFrame, mktCode must have an entry in orderActions or dealActions, or reading
		// the action name throws NullPointerException.
		if (type == 0) {

			// ORDINI

			System.out.println("CompanySupervisorOrders clicked");
			if (GuiConstants.isEtlxMarket(mktCode)) {
				frame = new ETLXCompanySupervisorOrdersFrame(mktCode);
			} else {
				frame = new CompanySupervisorOrdersFrame(mktCode);
			}

			imageIcon = (ImageIcon) ResourceLoader
					.getProperty(this.getToolUnit().getToolId(), "gif_ORDERS_FRAME");
			toolName = (String) ((ToolAction) orderActions.get(mktCode)).getValue("Name");
			frameType = "orders";
			tableDescriptor = ORDERS_TABLE_DESCRIPTOR;

		} else if (type == 1) {

			// TRADES

			System.out.println("CompanySupervisorDeals clicked");
			if (GuiConstants.isEtlxMarket(mktCode)) {
				frame = new ETLXCompanySupervisorTradesFrame(mktCode);
			} else {
				frame = new CompanySupervisorTradesFrame(mktCode);
			}
			imageIcon = (ImageIcon) ResourceLoader
					.getProperty(this.getToolUnit().getToolId(), "gif_DEALS_FRAME");
			toolName = (String) ((ToolAction) dealActions.get(mktCode)).getValue("Name");
			frameType = "deals";
			tableDescriptor = DEALS_TABLE_DESCRIPTOR;

		}

		// Any type other than 0 or 1 leaves frame null, so nothing is set up or shown.
		if (null != frame) {
			setupFrame(frame, imageIcon, toolName, frameType, tableDescriptor);

			// setupFrame has already centered the window; showing it is the last step.
			frame.setVisible(true);
		}
	}

	/**
	 * Applies icon, title, type word and table descriptor, makes this tool the listener, registers
	 * the window under its WND_ID and centers it; it does not show the window.
	 */
	private void setupFrame(CompanySupervisorFrame frame, ImageIcon imageIcon, String toolName,
			String frameType, TableDescriptor tableDescriptor) {

		frame.setIcon(imageIcon);
		frame.setTitle(toolName);
		this.init(frame);
		frame.setType(frameType);
		// The descriptor passed in is the shared static one, so every window of that type is set
		// up from the same object.
		frame.setup(tableDescriptor);
		frame.setListener(this);

		// Coppia WND_ID, frame inserita nella mappa
		String wndId = frame.getToolIdentifier().getProperty("WND_ID");

		// Same map as openFrame: a repeated WND_ID replaces the older window's entry.
		this.mapOfToolFrame.put(wndId, frame);

		frame.setInCenterOfScreen();
	}

	/**
	 * Called when a supervised window goes away; after removal, server messages carrying its
	 * WND_ID are dropped in dispatchToFrame.
	 */
	@Override
	public void frameDisposed(AbstractSupervisorFrame frame) {
		String wndId = frame.getToolIdentifier().getProperty("WND_ID");
		mapOfToolFrame.remove(wndId);
	}

	@Override
	public boolean isLog(Level level) {
		// Reports logging as off for every level, and log below discards its message.
		return false;
	}

	/**
	 * Empty: locking a component has no effect in this tool, and unlock below does nothing either.
	 */
	@Override
	public void lock(DataComponent component) {
	}

	@Override
	public void log(Level level, String message) {
	}

	@Override
	public void send(DataComponent component, SendMessage message) {
		// Forwards the message to the server; the component argument plays no part.
		sendMessageToServer(message);
	}

	@Override
	public void unlock(DataComponent component) {
	}

	@Override
	public void _onInquireData(ToolIdentifier messageIdentifier, Delivery serverKey, boolean alsoIdentifier, String serverId,
			String marketType, String marketId, boolean ext, long virtualStart, long virtualEnd, ReceiveMessage ds) {
		// Only messageIdentifier and ds decide routing; the market type and id are just printed.
		System.out.println(marketType + ' ' + marketId);
		this.dispatchToFrame(messageIdentifier, ds);
	}

	@Override
	public void _onInquireNotify(ToolIdentifier messageIdentifier, Delivery serverKey, boolean alsoIdentifier, String serverId,
			String marketType, long virtualStart, long virtualEnd, ReceiveMessage ds) {
		// Same routing as _onInquireData: the identifier's WND_ID picks the window.
		System.out.println(marketType + ' ' + alsoIdentifier + ' ' + serverId);
		dispatchToFrame(messageIdentifier, ds);
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean alsoIdentifier, String serverId,
			String marketType, long virtualStart, long virtualEnd, ReceiveMessage ds) {
		// Submit notifications reach the window the same way, through the identifier's WND_ID.
		System.out.println(marketType + ' ' + alsoIdentifier + ' ' + serverId);
		dispatchToFrame(toolIdentifier, ds);
	}

	/**
	 * Ritorna l'ora letta dal primo server di sincronizzazione che risponde,
	 * altrimenti l'ora locale del client
	 */
	@Override
	public long getTime() {
		// -1 stands for no time obtained yet; i counts through the configured sync addresses.
		long t = -1, i = 0;
		// Stops at the first address that answers; for two addresses where the first throws
		// IOException and the second answers, the second's time is returned.
		while (i < ContextManagerConfig.TIMESYNC_ADDRESS.length && t == -1) {
			String server = ContextManagerConfig.TIMESYNC_ADDRESS[(int) i];
			try {
				// IOException and ParseException are swallowed, so a failing server just moves the
				// loop on to the next address.
				t = getToolApi().getTime(server, ContextManagerConfig.TIMESYNC_PORT).getTime();
			} catch (IOException e) {
			} catch (ParseException e) {
			}
			i++;
		}
		// If every address failed, or none are configured, the local clock is used instead.
		if (t == -1) {
			t = System.currentTimeMillis();
		}
		return t;
	}

	/**
	 * Finds the registered window for the message's WND_ID and has the message act on it; returns
	 * false when no window is registered, for example after it was disposed.
	 */
	private boolean dispatchToFrame(ToolIdentifier messageIdentifier, ReceiveMessage ds) {
		String wndId = messageIdentifier.getProperty("WND_ID");
		AbstractSupervisorFrame aproposFrame = (AbstractSupervisorFrame) mapOfToolFrame
				.get(wndId);
		if (null == aproposFrame) {
			return false;
		}
		// Hands the found window to the message's perform method, which applies the data to it.
		ds.perform(aproposFrame);
		return true;
	}

	/**
	 * Starts from the column layout cached under the MIT orders key and falls back to a fixed
	 * column list if that fails; renderers and colors are then added in both cases. Protected, so
	 * a subclass can supply its own layout.
	 */
	protected TableDescriptor buildOrdersTableDescriptor() {
		TableDescriptor tableDescriptor = null;
		try {
			tableDescriptor = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.COMPANY_SUPERVISOR_MIT_ORDERS));
		} catch (DescriptorException e) {
			// Prints the failure and builds a new descriptor in place of the cached one, so the
			// window still opens with a default set of columns.
			e.printStackTrace();
			tableDescriptor = new TableDescriptor();
			ServiceTool.createColumn(tableDescriptor, "SegmentCode", "SegmentCode", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "SectorCode", "SectorCode", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "InstrumentCode", "MktInstrID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "Symbol", "Symbol", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "Description", "Instr", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "CountryOfRegister", "Country", 1, -1);

			ServiceTool.createColumn(tableDescriptor, "54", "Side", 1, -1);
			// Quantity columns pass 2 and 20 and price columns pass 2 and 19, while text-like
			// columns pass 1 and -1.
			ServiceTool.createColumn(tableDescriptor, "38", "OrderQty", 2, 20);
			ServiceTool.createColumn(tableDescriptor, "44", "Price", 2, 19);
			ServiceTool.createColumn(tableDescriptor, "Currency", "CurrCode", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "581", "AccountType", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "11", "ClOrdID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "41", "OrigClOrdID", 1, -1);

			ServiceTool.createColumn(tableDescriptor, "37", "OrderID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "39", "OrdStatus", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "58", "Text", 1, -1);

			ServiceTool.createColumn(tableDescriptor, "151", "LeavesQty", 2, 20);
			ServiceTool.createColumn(tableDescriptor, "14", "CumQty", 2, 20);
			ServiceTool.createColumn(tableDescriptor, "1", "Account", 1, -1);

			ServiceTool.createColumn(tableDescriptor, "40", "OrdType", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "59", "TimeInForce", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "126", "ExpireTime (UTC);", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "432", "ExpireDate", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "1138", "DisplayQty", 2, 20);
			ServiceTool.createColumn(tableDescriptor, "99", "StopPx", 2, 19);
			ServiceTool.createColumn(tableDescriptor, "1091", "PreTrade Anonymity", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "528", "OrderCapacity", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "60", "TransactTime (UTC);", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "10196", "TraderGroup", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "448", "ContraFirm", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "50", "TraderID", 1, -1);
		}

		/** ************************************************* */
		/* Aggiunge Header Renderer */
		/** ************************************************* */
		FontAndLocaleProvider hr = new FontAndLocaleProvider();
		// From here on the steps apply to whichever descriptor was made, cached or fallback.
		tableDescriptor.setContainerSettings(hr);

		/** ************************************************* */
		/* Aggiunge Cell Renderer */
		/** ************************************************* */
		MessageBundleStrings cr = new MessageBundleStrings();
		tableDescriptor.setTextSettings(cr);

		/** ************************************************* */
		/* Aggiunge Cell Colorizer */
		/** ************************************************* */
		BaseCellRenderer cc = new BaseCellRenderer();
		tableDescriptor.setCellRenderer(cc);

		/** ************************************************* */
		/* Colori per e differenze tra celle pari e dispari nella tabella */
		/** ************************************************* */
		Map colorMap = new HashMap();
		// Colors are keyed by "Table." names: odd and even rows, selected cells, connection down
		// and connection warning states.
		colorMap.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);

		// Colore per righe relative a strumenti non abilitati/attivi
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
		// Background and foreground for rows of instruments that are not enabled or active.
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);

		// Setta colorMap per colori statici
		tableDescriptor.setColors(colorMap);

		// The result is never null: either the cached layout or the fallback, with renderers and
		// colors attached.
		return tableDescriptor;
	}

	/**
	 * Same steps as the orders builder, with the MIT trades cache key and a fallback list of trade
	 * columns.
	 */
	protected TableDescriptor buildDealsTableDescriptor() {
		TableDescriptor tableDescriptor = null;
		try {
			// Reads the cached trades layout; a DescriptorException triggers the fixed column list
			// below.
			tableDescriptor = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.COMPANY_SUPERVISOR_MIT_TRADES));
		} catch (DescriptorException e) {
			// Prints the failure and goes on with a hand-built descriptor so the trades window can
			// still be set up.
			e.printStackTrace();
			tableDescriptor = new TableDescriptor();
			ServiceTool.createColumn(tableDescriptor, "SegmentCode", "SegmentCode", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "SectorCode", "SectorCode", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "InstrumentCode", "MktInstrID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "Symbol", "Symbol", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "Description", "Instr", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "CountryOfRegister", "Country", 1, -1);

			// Trade quantity uses 2 and 20 and trade price uses 2 and 19, matching the quantity
			// and price columns of the orders table.
			ServiceTool.createColumn(tableDescriptor, "32", "LastQty", 2, 20);
			ServiceTool.createColumn(tableDescriptor, "31", "LastPx", 2, 19);
			ServiceTool.createColumn(tableDescriptor, "Currency", "CurrCode", 1, -1);

			ServiceTool.createColumn(tableDescriptor, "571", "TradeReportID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "1003", "TradeID", 1, -1);

			ServiceTool.createColumn(tableDescriptor, "1041", "FirmTradeID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "487", "TradeReportTrans Type", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "856", "TradeReportType", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "828", "TrdType", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "829", "TrdSubType", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "572", "TradeReportRefID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "60", "TransactTime (UTC);", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "64", "SettlDate", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "574", "MatchType", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "150", "ExecType", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "20110", "Clearing Type", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "20111", "Novated Indicator", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "573", "MatchStatus", 1, -1);

			ServiceTool.createColumn(tableDescriptor, "54", "Side", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "11", "ClOrdID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "37", "OrderID", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "528", "OrderCapacity", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "10522", "ExecFirm", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "10196", "TraderGroup", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "448", "ContraFirm", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "439", "ClearingFirm", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "1", "Account", 1, -1);
			ServiceTool.createColumn(tableDescriptor, "581", "AccountType", 1, -1);
		}

		/** ************************************************* */
		/* Aggiunge Header Renderer */
		/** ************************************************* */
		FontAndLocaleProvider hr = new FontAndLocaleProvider();
		tableDescriptor.setContainerSettings(hr);

		/** ************************************************* */
		/* Aggiunge Cell Renderer */
		/** ************************************************* */
		MessageBundleStrings cr = new MessageBundleStrings();
		tableDescriptor.setTextSettings(cr);

		/** ************************************************* */
		/* Aggiunge Cell Colorizer */
		/** ************************************************* */
		BaseCellRenderer cc = new BaseCellRenderer();
		tableDescriptor.setCellRenderer(cc);

		/** ************************************************* */
		/* Colori per e differenze tra celle pari e dispari nella tabella */
		/** ************************************************* */
		Map colorMap = new HashMap();
		// Same color keys and GuiConstants values as the orders table, so both window types look
		// alike.
		colorMap.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);

		// Colore per righe relative a strumenti non abilitati/attivi
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);

		// Setta colorMap per colori statici
		tableDescriptor.setColors(colorMap);

		// Returns the trades descriptor, cached or fallback, with the same renderers and colors as
		// the orders one.
		return tableDescriptor;
	}

}
