package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.CloseableWindow;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BV.GBVOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.CHIX.GCHIXOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI.GBIT_NTIOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSEG_DER.GLSEG_DEROrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.ETLX.GETLXOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE_NTI.GLSE_NTIOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT.GEURONEXTOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TTS.GTTSOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EGX.GEGXOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EUREX.GEUREXOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.HDAT.GHDATOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.KYBELE.GKYBELEOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.MOT.GMOTOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ.GTQOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.XSAU.GXSAUOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.GOrderEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The controller of an order entry panel (OrderEntryPanel2): it holds the entry's instrument, side
 * and operation (0 a new order, 1 a modify of the order PID), checks the order the user enters and
 * sends it to the trading service (service 30) as a create or modify request, a care order or a
 * basket proposal when the entry belongs to one. The market of the instrument may have its own
 * order fields: its order panel controller, made here by the market's name, adds them to the
 * order entry (its OrderContext).
 */
public class OrderEntryController2 extends DataComponent implements OrderController, OrderContext {

	/** The panel types: the order entry window's full panel, and the price info window's compact one. */
	public static final Integer DEFAULT = Integer.valueOf(0);
	/** The type of a book window's order panel. */
	public static final int BOOK = 1;
	public static final Integer PRICE_INFO = Integer.valueOf(1);

	/** The side codes of the requests (the order tasks': 1 a buy, 0 a sell). */
	static final String BUY_CODE = "1";
	static final String SELL_CODE = "0";

	/** The market's side code of a request's: the desk's SideFormat, 0 a buy, 1 a sell. */
	private static String marketSide(String sideCode) {
		return BUY_CODE.equals(sideCode) ? SideFormat.DOMAIN_BUY : SideFormat.DOMAIN_SELL;
	}

	public OrderEntryPanel2 gOrderPanel;
	String side;
	int operation;
	String PID;
	String CID;
	String BasketID;
	String clientOrderID;
	ControllerListener requestListener;
	List instrumentListeners = new ArrayList();

	private final String user;
	private final String caption;
	private String portfolio;
	private String account;
	private final Comparable comparable;
	private int toolId;
	private int type = DEFAULT.intValue();
	private CloseableWindow window;
	private boolean selected;
	private boolean active;
	private Instrument instrument;
	private Map extraInfo;
	private OrderMessage order;
	/** The confirmation asked before an order goes, while it is enabled (a request from a component of the caller's asks none). */
	ConfirmController gConfirmController;
	private boolean updating;
	private boolean sending;
	private final Map marketControllers = new HashMap();
	private BaseOrderController marketController;
	private String marketName;
	private final Object sendLock = new Object();
	/** The trigger condition of the entry's order, shown while its Trigger Order box is ticked. */
	private final TriggerController triggers;

	/** An entry with no colour of its own. */
	public OrderEntryController2(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			int operation, String panelInstrument, String caroID, ControllerListener owner, String memberName,
			String caption, boolean enableDictionary, int frameID) {
		this(userName, listener, toolUnit, side, operation, panelInstrument, caroID, null, owner, memberName, caption,
				enableDictionary, null, frameID);
	}

	public OrderEntryController2(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			int operation, String panelInstrument, String caroID, String color, ControllerListener owner,
			String memberName, String caption, boolean enableDictionary, int frameID) {
		this(userName, listener, toolUnit, side, operation, panelInstrument, caroID, color, owner, memberName, caption,
				enableDictionary, null, frameID);
	}

	/** An entry in a window of its own (a book window's order panel): the window is closed with it. */
	public OrderEntryController2(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			int operation, String panelInstrument, String caroID, CloseableWindow window, String memberName,
			String caption, boolean enableDictionary, Comparable comparable, int frameID) {
		this(userName, listener, toolUnit, side, operation, panelInstrument, caroID, null, null, memberName, caption,
				enableDictionary, comparable, frameID);
		this.window = window;
	}

	public OrderEntryController2(String userName, SessionChannel listener, ToolIdentifier toolUnit, String side,
			int operation, String panelInstrument, String caroID, String color, ControllerListener owner,
			String memberName, String caption, boolean enableDictionary, Comparable comparable, int frameID) {
		super(userName, listener, toolUnit.copy());
		this.side = side;
		this.operation = operation;
		this.user = memberName;
		this.caption = caption;
		this.portfolio = color;
		this.comparable = comparable;
		this.requestListener = owner;
		this.triggers = new TriggerController(side, operation);
		this.gConfirmController = new ConfirmController(listener, unit, side, null);
		if (owner instanceof BrokerListener2) {
			instrumentListeners.add(owner);
		}
		gOrderPanel = new OrderEntryPanel2(this, side, enableDictionary, listener, unit);
		this.toolId = frameID;
		if (service != null) {
			gOrderPanel.setCapability(service, frameID, comparable);
		}
		setCid(caroID);
	}

	// ----- the order entry window

	/**
	 * The window the entry works for; its requests are told to it when it listens to them, and the
	 * instruments picked in the entry's selector when it takes them (a book window's order panel).
	 */
	public void setOwner(Object owner) {
		if (owner instanceof ControllerListener) {
			setRequestListener((ControllerListener) owner);
		}
		if (owner instanceof BrokerListener2 && !instrumentListeners.contains(owner)) {
			instrumentListeners.add(owner);
		}
	}

	public void setPanelType(int type) {
		this.type = type;
	}

	/** The entry's panel is the selected (or the active) one of its window. */
	public void setSelectedState(boolean selected) {
		this.selected = selected;
	}

	public void setActiveState(boolean active) {
		this.active = active;
	}

	/** The entry shows its order with the side preset (Buy, Sell, or none). */
	public void showOrder(String side, boolean buyEnabled, boolean sellEnabled) {
		if ("Buy".equals(side)) {
			setBuyMode(true);
		} else if ("Sell".equals(side)) {
			setSellMode(true);
		}
	}

	/** The entry's price, size and side as an order message. */
	public OrderMessage getOrderSettings() {
		OrderMessage message = new OrderMessage();
		String[] fields = {"Price", "Size", OrderMessage.SIDE};
		for (int i = 0; i < fields.length; i++) {
			String value = getValue(fields[i]);
			if (value != null) {
				message.setProperty(fields[i], value);
			}
		}
		return message;
	}

	/** Sends again the user's order of the proposal reference with the entry's settings. */
	public static void sendOrder(String market, String proposalReference, String userName, OrderMessage settings,
			SessionChannel channel, OrderEntryController2 controller, ToolIdentifier unit, boolean traced,
			javax.swing.JFrame owner) {
		controller.modifyOrderOn(proposalReference, proposalReference, settings, traced, false, owner.getRootPane());
	}

	public void setRequestListener(ControllerListener requestListener) {
		this.requestListener = requestListener;
	}

	/**
	 * Sets the panel up for a window: the instrument selector's tool id, whether the entry is read
	 * only, its instrument, the dictionary, the instrument defaults and the file mode.
	 */
	public void refreshOrderPanel(int toolId, boolean readOnly, Instrument instrument, boolean enableDictionary,
			boolean enableDefaults, boolean byFile) {
		this.toolId = toolId;
		if (service != null) {
			gOrderPanel.setCapability(service, toolId, comparable);
		}
		gOrderPanel.setInstrumentSelectorEnabled(enableDictionary);
		gOrderPanel.setEnableDefaultValues(enableDefaults);
		if (byFile) {
			gOrderPanel.markByFile();
		}
		setHighlight(readOnly);
		if (instrument != null) {
			applyInstrument(instrument, true, null);
		}
	}

	public void attachToDialog(OrderEntryDialog dialog) {
		dialog.getContentPane().add(gOrderPanel, BorderLayout.CENTER);
		gOrderPanel.requestDialogFocus(dialog);
	}

	public void attachToEntry(GOrderEntry entry) {
		entry.getContentPane().add(gOrderPanel, BorderLayout.CENTER);
	}

	public JComponent getComponent() {
		return gOrderPanel;
	}

	public void setSide(String side) {
		this.side = side;
		triggers.setCode(side);
		gOrderPanel.setSideState(side, side == null || !side.equals("Sell"), side == null || !side.equals("Buy"));
	}

	public void setCid(String cid) {
		this.CID = cid == null || cid.length() == 0 ? null : cid;
	}

	public void setBasketId(String basketId) {
		this.BasketID = basketId == null || basketId.length() == 0 ? null : basketId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPortfolio(String portfolio) {
		this.portfolio = portfolio;
	}

	public void setDictionaryEnabled(boolean enabled) {
		gOrderPanel.setInstrumentSelectorEnabled(enabled);
	}

	/** A read only entry shows the order and lets nothing be changed or sent. */
	public void setHighlight(boolean readOnly) {
		gOrderPanel.setAllEnabled(!readOnly && instrument != null);
		gOrderPanel.setBuyEnabled(!readOnly && instrument != null);
		gOrderPanel.setSellEnabled(!readOnly && instrument != null);
	}

	/** While the entry is filled from a message the panel's values are not the user's. */
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	/** With confirmation on, each order is sent only after the user confirms it. */
	public void setPanelVisible(boolean confirm) {
		gConfirmController.setConfirmEnabled(confirm, gOrderPanel);
	}

	public void setConfirmEnabled(boolean confirm) {
		gConfirmController.setConfirmEnabled(confirm, gOrderPanel);
	}

	/** Keeps an order given by its fields, sent as it is by setReadOnly (a buy) or setActive (a sell). */
	public void submitOrder(OrderMessage order) {
		this.order = order;
	}

	public void setReadOnly(boolean traced) {
		enterOrder(BUY_CODE);
	}

	public void setActive(boolean traced) {
		enterOrder(SELL_CODE);
	}

	/** Sends the kept order as a buy (sendSell: as a sell), the default customer code loaded first. */
	public void sendBuy(boolean traced) {
		run(new ReadOnlyTask(this, traced));
	}

	public void sendSell(boolean traced) {
		run(new ReloadTask(this, traced));
	}

	/** The customer code of the instrument's defaults for the entry's side goes with the kept order, unless it names one. */
	void loadDefaultCustomerCode() {
		DataSet defaults = instrument == null || order == null ? null : DataSet.getDataSet(instrument, side == null ? "Buy" : side);
		String code = defaults == null ? null : defaults.getSavedValue(DataSet.CUSTOMER_CODE);
		String field = OrderMessage.toFieldName(DataSet.CUSTOMER_CODE);
		if (code != null && code.length() != 0 && order.getProperty(field) == null) {
			order.setProperty(field, code);
		}
	}

	/** The kept order, on the entry's instrument, with the entry's proposal reference. */
	private void enterOrder(String sideCode) {
		order.setProperty("Proposal_Reference", reference());
		listener.send(this, OrderPanelController.orderRequest("Submit.TS.CreateOrder", unit, instrument, order, marketSide(sideCode)));
	}

	public void setPrice(String price) {
		gOrderPanel.setFieldValue("Price", price);
	}

	public void setQuantity(String quantity) {
		gOrderPanel.setFieldValue("Size", quantity);
	}

	/** Fills the entry from an order: its fields, its trigger, and for a modify the order's ids. */
	public void applyMessage(OrderMessage order) {
		if (order == null) {
			return;
		}
		String pid = order.getProperty("PID");
		if (pid != null && pid.length() != 0) {
			PID = pid;
		}
		String clOrdId = order.getProperty("ClOrdID");
		if (clOrdId != null && clOrdId.length() != 0) {
			clientOrderID = clOrdId;
		}
		gOrderPanel.applyOrderProperties(order);
		// a triggered order shows its trigger: the box ticked, then its condition, type and price
		if (Proposal.isTriggerOrder(pid)) {
			gOrderPanel.setTriggerSelected(true);
		}
		triggers.copyProperties(order);
	}

	public void setInstrument(Instrument instrument, Map extraInfo) {
		applyInstrument(instrument, true, extraInfo);
	}

	/** Shows the instrument in the panel; forceUpdate clears the fields of the previous one. */
	public void applyInstrument(Instrument instrument, boolean forceUpdate, Map extraInfo) {
		this.instrument = instrument;
		this.extraInfo = extraInfo;
		marketController = instrument == null ? null : marketController(instrument.getProperty("Market"));
		marketName = null;
		if (instrument != null) {
			Object[] lifeTimes = marketController == null ? null : marketController.getTimeInForceValues(null);
			gOrderPanel.setLifeTimeItems(lifeTimes == null || lifeTimes.length == 0 ? lifeTimes() : lifeTimes);
		}
		gOrderPanel.setInstrument(instrument, forceUpdate, extraInfo);
		triggers.setInstrument(instrument);
		gConfirmController.setInstrument(instrument);
		if (instrument != null) {
			gOrderPanel.setMarketOrderController(marketController);
			gOrderPanel.setMarketPanelsFromController(marketController);
			if (marketController != null) {
				marketController.setInstrument(instrument, forceUpdate);
			}
			gOrderPanel.setSideState(side, side == null || !side.equals("Sell"), side == null || !side.equals("Buy"));
		}
	}

	/** The order panel controller of the market's own order fields, null for a market that has none. */
	private BaseOrderController marketController(String market) {
		if (market == null) {
			return null;
		}
		BaseOrderController controller = (BaseOrderController) marketControllers.get(market);
		if (controller != null) {
			return controller;
		}
		if (market.equals("EUREX")) {
			controller = new GEUREXOrderPanelController(side, this);
		} else if (market.equals("KYBELE")) {
			controller = new GKYBELEOrderPanelController(side, this);
		} else if (market.equals("MOT")) {
			controller = new GMOTOrderPanelController(side, this);
		} else if (market.equals("TQ")) {
			controller = new GTQOrderPanelController(side, this);
		} else if (market.equals("BV")) {
			controller = new GBVOrderPanelController(side, this);
		} else if (market.equals("EGX")) {
			controller = new GEGXOrderPanelController(side, this);
		} else if (market.equals("HDAT")) {
			controller = new GHDATOrderPanelController(side, this);
		} else if (market.equals("XSAU")) {
			controller = new GXSAUOrderPanelController(side, this);
		} else if (market.equals("CHI-X")) {
			controller = new GCHIXOrderPanelController(side, this);
		} else if (market.equals("BIT_NTI")) {
			controller = new GBIT_NTIOrderPanelController(side, this);
		} else if (market.equals("ETLX")) {
			controller = new GETLXOrderPanelController(side, this);
		} else if (market.equals("LSE_NTI")) {
			controller = new GLSE_NTIOrderPanelController(side, this);
		} else if (market.equals("EURONEXT")) {
			controller = new GEURONEXTOrderPanelController(side, this);
		} else if (market.equals("TTS")) {
			controller = new GTTSOrderPanelController(side, this);
		} else if (market.equals("IDEM")) {
			controller = new GLSEG_DEROrderPanelController(side, this);
		}
		if (controller != null) {
			marketControllers.put(market, controller);
		}
		return controller;
	}

	/** The validities of an order: day, good till cancel, good till date, immediate or cancel. */
	private static Object[] lifeTimes() {
		return new Object[] { LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("GTC"), LifeTimeType.fromCode("GTD"),
				LifeTimeType.fromCode("IOC") };
	}

	final void selectInstrument(Instrument instrument, Map params) {
		applyInstrument(instrument, true, params);
	}

	final void applyInstrumentSelection(Instrument instrument, Map params) {
		if (instrument != null && instrument.equals(this.instrument)) {
			return;
		}
		selectInstrument(instrument, params);
	}

	/** Clears the entry for its next use. */
	public void reset() {
		synchronized (sendLock) {
			sending = false;
		}
		PID = null;
		clientOrderID = null;
		gConfirmController.reset();
		gOrderPanel.clearOrderEntry();
		triggers.hide();
		applyInstrument(null, true, null);
	}

	public void close() {
		if (window != null) {
			window.close();
			window = null;
		}
		for (Iterator i = marketControllers.values().iterator(); i.hasNext();) {
			((BaseOrderController) i.next()).close();
		}
		marketControllers.clear();
		instrumentListeners.clear();
		requestListener = null;
		gOrderPanel.close();
	}

	// ----- OrderContext: what a market's order panel controller asks

	public String getValue(String fieldName) {
		return gOrderPanel.getFieldValue(fieldName);
	}

	public void setValue(String fieldName, String value) {
		gOrderPanel.setFieldValue(fieldName, value);
	}

	public void updatePriceLabel(String label) {
		gOrderPanel.setPriceLabel(label);
	}

	/** The sub market the market's panel chose goes with the order. */
	public void setMarketName(String market, String name) {
		this.marketName = name;
	}

	public boolean isStopOrder() {
		return gOrderPanel.isTriggerSelected();
	}

	/** The entry sends the desk's own order type codes (GuiConstants.ORDER_TYPE_LIMIT, _MARKET). */
	public boolean usesAlternateOrderTypes() {
		return false;
	}

	public boolean isSimplifiedRouting() {
		return false;
	}

	public int getLayoutMode() {
		return type;
	}

	public Instrument getCurrentInstrument() {
		return instrument;
	}

	// ----- OrderController: what the panel asks

	public Instrument getCurrentItem() {
		return instrument;
	}

	/** The dictionary the entry's instrument selector opens: the instruments of the entry's tool, one at a time. */
	public ToolDescriptor getDictionarySettings() {
		return new ToolDescriptor(service, null, toolId, true, null, null, false, false, false, null, comparable);
	}

	public MarketService getMarketService() {
		return service;
	}

	public int getOrderType() {
		return operation;
	}

	public int getType() {
		return type;
	}

	/** The trigger condition panel, set for the instrument's market. */
	public Component getTriggerPanel() {
		return triggers.getTriggerPanel(instrument == null ? null : instrument.getProperty("Market"));
	}

	/** A trigger taken off drops the condition typed. */
	public void checkBoxReleased() {
		triggers.hide();
	}

	/** Auto CO is for new orders of the user's own. */
	public boolean isAutoCONotAllowed() {
		return operation != 0 || CID != null || BasketID != null;
	}

	public boolean isAutoCOUnavailable() {
		return instrument == null;
	}

	public void itemPreselected(Instrument instrument, Map params) {
		run(new SingleItemTask(this, instrument, params));
	}

	public void itemsCommitted(Instrument[] instruments, Map params) {
		run(new ArrayDispatchTask(this, instruments, params));
	}

	public void onOrderReset() {
		PID = operation == 1 ? PID : null;
	}

	/** The entry's price field is emptied, as the older entry's clearPrice does. */
	public void noPriceReceived() {
		gOrderPanel.setFieldValue("Price", "");
	}

	public void onPriceTickChanged(String tick) {
	}

	public void setBuyMode(boolean force) {
		run(new PlaceBuyOrderTask(this, false, force));
	}

	public void setSellMode(boolean force) {
		run(new PlaceSellOrderTask(this, false, force));
	}

	public void updateOrderValues(Map orderMap) {
	}

	private static void run(Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	// ----- the requests

	/** A new order of the side code; Auto CO asks the market to cancel the rest at the close. */
	final void enterOrderWithOptions(String sideCode, boolean autoCO, boolean traced, RequestResult result,
			boolean force) {
		Map fields = checkedOrder(result);
		if (fields == null) {
			return;
		}
		if (autoCO) {
			fields.put("AutoCO", "Y");
		}
		if (force) {
			fields.put("ForceTrx", "Y");
		}
		fields.put("Side", marketSide(sideCode));
		send(gOrderPanel.isTriggerSelected() ? "Submit.TS.CreateTriggeredOrder" : "Submit.TS.CreateOrder", reference(), fields,
				traced, result);
	}

	/**
	 * The request unit and delivery of an order of the proposal reference: the trading service of
	 * the market, on the server given (any, when null), with the instrument and side the notice of
	 * its answer names.
	 */
	public static UnitDelivery2 createDelivery(String proposalReference, String market, String instrumentName,
			String sideDescription, ToolIdentifier unit, String server) {
		ToolIdentifier requestUnit = unit.copy();
		requestUnit.setProperty("OBJ_ID", FieldNames.PROPOSAL_TOOLID + FieldNames.SEPARATOR + proposalReference);
		requestUnit.setProperty("Market", market);
		requestUnit.setProperty("Instrument", instrumentName == null ? "" : instrumentName);
		requestUnit.setProperty("Side", sideDescription == null ? "" : sideDescription);
		return new UnitDelivery2(requestUnit, new Delivery("30", market, server));
	}

	/**
	 * Removes the order PID of the market at once (the trading tool's remove and remove all, which
	 * hand each order's market, PID and row key).
	 */
	public static void enterOrder(String market, String pid, String orderKey, String userName,
			String dataComponentID, SessionChannel channel, OrderEntryController2 controller, ToolIdentifier unit) {
		Map fields = new HashMap();
		fields.put("Market", market);
		fields.put("PID", pid);
		controller.send("Submit.TS.RemoveOrder", orderKey, fields, false, new RequestResult(false, ""));
	}

	/**
	 * Sends a modification of the held order of the order key (the proposal repository's), its fields
	 * changed by those of the message; the proposal reference tells a triggered order and names the
	 * order a care or basket order's change is for.
	 */
	public void modifyOrderOn(String orderKey, String proposalReference, OrderMessage message, boolean traced,
			boolean confirm, JComponent parent) {
		run(new SubmitOrderTask(this, orderKey, proposalReference, message, parent, traced, confirm));
	}

	/**
	 * The basket tool's form: the controller sends its order as a modification of the basket BID's
	 * order on the side given (Buy or Sell).
	 */
	public static void modifyOrderWithBasket(String side, String bid, String userName, String dataComponentId,
			SessionChannel channel, OrderEntryController2 controller, ToolIdentifier unit) {
		controller.modifyOrderWithBasket("Sell".equals(side) ? SELL_CODE : BUY_CODE, null, bid, false,
				new RequestResult(false, ""), false, null);
	}

	/** The order of the message shown in the entry, its side preset (the parent is the entry's place). */
	public void showOrder(String side, OrderMessage order, boolean buyEnabled, boolean sellEnabled, JComponent parent) {
		applyMessage(order);
		showOrder(order.getProperty(OrderMessage.SIDE), buyEnabled, sellEnabled);
	}

	/** A new order within the care order CID. */
	final void submitEnterOrder(String sideCode, String cid, RequestResult result) {
		Map fields = checkedOrder(result);
		if (fields == null) {
			return;
		}
		fields.put("Side", marketSide(sideCode));
		if (cid != null) {
			fields.put("CID", cid);
		}
		send("Submit.CareOrder.CreateProposal", cid != null ? cid : reference(), fields, false, result);
	}

	/** Changes the order PID (or the order of the client order id); a triggered order, or one given a trigger, as such. */
	final void modifyOrderOrTrigger(String sideCode, String pid, String clOrdId, boolean traced, RequestResult result,
			boolean confirm, JComponent parent) {
		boolean triggered = Proposal.isTriggerOrder(pid) || gOrderPanel.isTriggerSelected();
		modify(triggered ? "Submit.TS.ModifyTriggeredOrder" : "Submit.TS.ModifyOrder", sideCode, pid, clOrdId, null, null,
				traced, result, confirm, parent);
	}

	final void modifyCareOrder(String sideCode, String pid, String cid, boolean traced, RequestResult result,
			boolean confirm, JComponent parent) {
		modify("Submit.CareOrder.ModifyProposal", sideCode, pid, null, "CID", cid, traced, result, confirm, parent);
	}

	final void modifyOrderWithBasket(String sideCode, String pid, String basketId, boolean traced,
			RequestResult result, boolean confirm, JComponent parent) {
		modify("Submit.TS.BasketModifyProposal", sideCode, pid, null, "BID", basketId, traced, result, confirm, parent);
	}

	private void modify(String request, String sideCode, String pid, String clOrdId, String groupKey, String groupId,
			boolean traced, RequestResult result, boolean confirm, JComponent parent) {
		if (confirm && ask(parent == null ? gOrderPanel : parent, "Order Modify",
				"Are you sure you want to modify the selected order?") == false) {
			result.set(false, "Aborted by user");
			return;
		}
		Map fields = checkedOrder(result);
		if (fields == null) {
			return;
		}
		// an order addressed by its PID keeps its side, as the member entry's modify
		if (pid != null) {
			fields.put("PID", pid);
		} else {
			fields.put("Side", marketSide(sideCode));
		}
		if (clOrdId != null) {
			fields.put("ClOrdID", clOrdId);
		}
		if (groupKey != null && groupId != null) {
			fields.put(groupKey, groupId);
		}
		send(request, pid != null ? pid : reference(), fields, traced, result);
	}

	/**
	 * The order the panel holds, checked: an instrument, the size against the minimum lot and the
	 * size tick, the price against the tick, an expiry where the validity needs one. Null, with the
	 * reason in the result and shown to the user, when a check fails.
	 */
	Map checkedOrder(RequestResult result) {
		if (instrument == null) {
			return refuse(result, MessageUtil.missingFieldMessage("Instrument"));
		}
		Map fields = gOrderPanel.buildOrderMap(instrument);
		StringBuffer reason = new StringBuffer();
		String minSize = instrument.getProperty("MinimumOrderLot");
		String sizeTick = instrument.getProperty("SizeTick");
		if (sizeTick == null || sizeTick.length() == 0) {
			sizeTick = minSize;
		}
		if (!OrderEntryController.validateSize((String) fields.get("Size"), minSize == null ? "" : minSize,
				sizeTick == null ? "" : sizeTick, true, reason)) {
			return refuse(result, reason.toString());
		}
		String price = (String) fields.get("Price");
		String orderType = (String) fields.get(FieldNames.ORDER_TYPE);
		boolean priced = GuiConstants.ORDER_TYPE_LIMIT.equals(orderType);
		if (priced && (price == null || price.length() == 0)) {
			return refuse(result, MessageUtil.missingFieldMessage(gOrderPanel.lbPrice.getText()));
		}
		if (priced && !OrderEntryController.validatePrice(price, gOrderPanel.getFieldValue("Tick"), reason, "Price")) {
			return refuse(result, reason.toString());
		}
		boolean triggered = gOrderPanel.isTriggerSelected();
		if (triggered && !triggers.validate(reason)) {
			return refuse(result, reason.toString());
		}
		String lifeTime = (String) fields.get("LifeTime");
		String expireDate = (String) fields.get("ExpireDate");
		if (("6".equals(lifeTime) || "102".equals(lifeTime)) && (expireDate == null || expireDate.length() == 0)) {
			return refuse(result, MessageUtil.missingFieldMessage("Expire Date"));
		}
		if (marketController != null) {
			if (!marketController.validateFields(fields, instrument, reason)) {
				return refuse(result, reason.toString());
			}
			// the market's panel gives its own fields, which go with the order's
			Map marketFields = marketController.buildOrderFields(instrument, fields, operation, instrument.getProperty("Market"));
			if (marketFields != null) {
				fields.putAll(marketFields);
			}
		}
		if (triggered) {
			fields.putAll(triggers.buildParams(instrument, operation, price));
		}
		if (marketName != null && marketName.length() != 0) {
			fields.put(GuiConstants.SUB_MARKET_ID, marketName);
		}
		if (account != null && account.length() != 0) {
			fields.put("Account", account);
		}
		if (portfolio != null && portfolio.length() != 0) {
			fields.put("Portfolio", portfolio);
		}
		fields.put("InstrumentCode", instrument.getProperty("InstrumentCode"));
		fields.put("GMOperator", user);
		if (!gConfirmController.confirm(1, reason, gOrderPanel)) {
			return refuse(result, reason.toString());
		}
		return fields;
	}

	private Map refuse(RequestResult result, String reason) {
		result.set(false, reason);
		showMessage(gOrderPanel.getParentWindow(), "Warning", reason);
		return null;
	}

	private String reference() {
		return GuiConstants.buildProposalReference(caption, user);
	}

	/**
	 * Sends the request of the fields to the trading service; a traced request is refused while the
	 * previous traced one waits for the service's answer.
	 */
	private void send(String request, String id, Map fields, boolean traced, RequestResult result) {
		StringBuffer content = new StringBuffer();
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			content.append(e.getKey()).append(Constants.VALUE_SEPARATOR)
					.append(e.getValue() == null ? "" : e.getValue()).append(Constants.FIELD_SEPARATOR);
		}
		content.append("Proposal_Reference").append(Constants.VALUE_SEPARATOR).append(reference())
				.append(Constants.FIELD_SEPARATOR);
		content.append("ClAppSrc").append(Constants.VALUE_SEPARATOR).append('1').append(Constants.FIELD_SEPARATOR);

		ToolIdentifier requestUnit = unit.copy();
		requestUnit.setProperty("OBJ_ID", FieldNames.PROPOSAL_TOOLID + FieldNames.SEPARATOR + id);
		requestUnit.setProperty(KEY_DATA_COMPONENT, dataComponentID);
		String market = fields.get("Market") != null ? (String) fields.get("Market")
				: instrument == null ? null : instrument.getProperty("Market");
		String code = instrument == null ? null : instrument.getProperty("VisibleCode");
		requestUnit.setProperty("Market", market);
		requestUnit.setProperty("Instrument", code == null ? "" : code);
		SubmitMessage message = new SubmitMessage(requestUnit, new String[] { request, content.toString() });
		message.setDelivery(new Delivery("30", market, null));
		synchronized (sendLock) {
			if (traced && sending) {
				result.set(false, "A request is still pending");
				return;
			}
			sending = sending || traced;
		}
		if (listener.isLog(Level.INFO)) {
			listener.log(Level.INFO, message.toString());
		}
		listener.send(this, message);
		result.set(true, "");
	}

	/** The service's answer to a request: a refusal is shown with the service's text. */
	public void onSubmitNotify(SubmitMessageNotify notify) {
		synchronized (sendLock) {
			sending = false;
		}
		if (!notify.isResult()) {
			showMessage(gOrderPanel.getParentWindow(), "Order", notify.getSpecification());
		}
	}

	private static boolean ask(Component parent, String title, String question) {
		return JOptionPane.showConfirmDialog(parent, question, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	// ----- the checks and messages the order windows share

	public static void showMessage(Window parent, String title, String message) {
		Runnable show = new Runnable() {
			public void run() {
				if (parent instanceof JDialog) {
					ToolFrame.getMessagePane((JDialog) parent, false, title, message, 2, -1).setVisible(true);
				} else {
					ToolFrame.getMessagePane(parent instanceof JFrame ? (JFrame) parent : null, false, title, message, 2, -1)
							.setVisible(true);
				}
			}
		};
		run(show);
	}
}
