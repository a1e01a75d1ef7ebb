package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageBinaryData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.DataEvent;
import unnamed.ServerEntry2;
import unnamed.SessionChannel;

/**
 * The data side of a bitop console window: it builds the window's panel (createPanel), sends the panel's
 * requests to the bitop tool, and hands the server's data of its class to the panel. It is
 * the panel's context: the tool's unit and owner, and the notifications that go on to the tool.
 */
public abstract class BitopToolDataComponent extends DataComponent implements BitopToolContext {

	/** The window's panel. */
	public BitopToolPanel ui;

	protected final ToolFrame frame;

	private final java.util.Map subscriptionStatus = new java.util.HashMap();

	/** The subscriptions sent (their units, by their delivery). */
	private final java.util.Map subscriptions = new java.util.LinkedHashMap();

	/**
	 * The objects (OBJ_ID) of the subscriptions ended and not yet confirmed, and the filter to subscribe with once
	 * they are: the context manager takes an object's subscription again only after its end is confirmed.
	 */
	private final java.util.Set unsubscribing = new java.util.HashSet();
	private Map pendingFilters;

	protected BitopToolDataComponent(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit == null ? null : unit.copy());
		this.frame = frame;
	}

	/** Builds the panel once and gives it. */
	public BitopToolPanel getPanel() {
		if (ui == null) {
			ui = createPanel();
			if (ui != null) ui.build();
		}
		return ui;
	}

	protected BitopToolPanel createPanel() {
		return null;
	}

	/** Frees what the subclass holds (the frame closes). */
	protected void destroy() {
	}

	/**
	 * Subscribes the window's data class on each server the window takes, with the filter's values (key,
	 * VALUE_SEPARATOR, value, PAIR_SEPARATOR; a value left out is the wildcard "*"), as the tool subscribes its
	 * members. A new filter replaces the window's subscriptions.
	 */
	protected synchronized void subscribe(Map filters) {
		unsubscribe();
		appliedFilters = filters == null ? new TreeMap() : new TreeMap(filters);
		if (!unsubscribing.isEmpty()) {
			pendingFilters = appliedFilters;
			return;
		}
		String className = getDataClassName();
		SessionChannel l = getListener();
		if (className == null || !(l instanceof ToolInstance)) return;
		StringBuffer st = new StringBuffer();
		if (filters != null) {
			for (Iterator it = filters.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				st.append(e.getKey()).append(Constants.VALUE_SEPARATOR).append(e.getValue() == null ? "*" : e.getValue())
						.append(Constants.PAIR_SEPARATOR);
			}
		}
		for (Iterator it = ((ToolInstance) l).getToolApi().getServerEntries().iterator(); it.hasNext();) {
			ServerEntry2 se = (ServerEntry2) it.next();
			if (!accept(se)) continue;
			ToolIdentifier tid = getUnit().copy();
			tid.setProperty("OBJ_ID", className + '\\' + se.getName());
			SubscribeMessage msg = new SubscribeMessage(tid, new String[] { className, st.toString(),
					String.valueOf(Constants.SUBSCRIBE_MODE) });
			Delivery delivery = new Delivery(String.valueOf(se.getServerId()), "ALL", se.getName());
			msg.setDelivery(delivery);
			send(this, msg);
			subscriptions.put(tid, delivery);
		}
	}

	/** Ends the window's subscriptions. */
	protected synchronized void unsubscribe() {
		for (Iterator it = subscriptions.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			UnsubscribeMessage msg = new UnsubscribeMessage((ToolIdentifier) e.getKey());
			msg.setDelivery((Delivery) e.getValue());
			unsubscribing.add(((ToolIdentifier) e.getKey()).getProperty("OBJ_ID"));
			send(this, msg);
		}
		subscriptions.clear();
	}

	/** A subscription's end confirmed: once all are, the filter waiting is subscribed. */
	@Override
	public synchronized void onUnsubscribeNotify(UnsubscribeMessageNotify notify) {
		if (notify.getUnit() != null) unsubscribing.remove(notify.getUnit().getProperty("OBJ_ID"));
		if (unsubscribing.isEmpty() && pendingFilters != null) {
			Map filters = pendingFilters;
			pendingFilters = null;
			subscribe(filters);
		}
	}

	/** The state of a subscription: its server object is up, or why not. */
	@Override
	public void onSubscribeNotify(SubscribeMessageNotify notify) {
		ToolIdentifier tid = notify.getUnit();
		if (tid != null) setSubscriptionStatus(tid.getProperty("OBJ_ID"), notify.isResult() ? null : notify.getSpecification());
	}

	/** Closes: the subscriptions, the panel, the subclass, and the tool's registration. */
	public void close() {
		unsubscribe();
		if (ui != null) {
			ui.release();
			ui = null;
		}
		destroy();
		componentClosed(this);
	}

	/** The caption of the window, or null for the menu's. */
	public String getCaption() {
		return null;
	}

	/** The window's saved settings (key to value) come back. */
	protected void restoreSettings(TreeMap settings) {
	}

	/** Sends an instrument's price (the control prices window). */
	public void sendPriceUpdate(DataComponent dc, Instrument instrument, String price) {
	}

	/**
	 * Sends the window's text (its filters, the separator and its answer) to the bitop server as a submit of
	 * the window's class; nothing is sent read-only.
	 */
	public void sendMessage(String text) {
		sendRequest(this, text, null, null);
	}

	/** The rows of each request sent, by the request's number (its unit's REQ), until the server answers it. */
	private final Map requestRows = new HashMap();
	private int requests;

	/**
	 * Sends a request of the window (the text of its fields) to the bitop server (service 400), for the market
	 * named (MKT), as a submit of the window's class; the rows it is for wait for the answer (takeRequestRows).
	 */
	public void sendRequest(DataComponent dc, String text, String market, List rows) {
		if (BitopToolConstants.READ_ONLY) return;
		ToolIdentifier tid = getUnit().copy();
		synchronized (requestRows) {
			String req = String.valueOf(++requests);
			// each request its own object, so that one does not stand for another still unanswered
			tid.setProperty("OBJ_ID", getDataClassName() + '\\' + req);
			tid.setProperty("REQ", req);
			requestRows.put(req, rows);
		}
		if (market != null) tid.setProperty("MKT", market);
		SubmitMessage msg = new SubmitMessage(tid, new String[] { getDataClassName(), text });
		msg.setDelivery(new Delivery(String.valueOf(BitopToolConstants.SERVER_ID), "ALL", null));
		send(dc == null ? this : dc, msg);
	}

	/** The user's session on the bitop server: the user's name. */
	public String getSessionId() {
		return getOwnerName();
	}

	/** Sends an instrument's request (the text of its fields) for the instrument's market; its row waits for the answer. */
	public void publish(DataComponent dc, Instrument instrument, String text) {
		List rows = new ArrayList();
		rows.add(instrument);
		sendRequest(dc, text, instrument.getProperty("Market"), rows);
	}

	/** The rows of the request the answer is for (null for another answer). */
	protected List takeRequestRows(ReceiveMessage answer) {
		if (answer.getUnit() == null) return null;
		synchronized (requestRows) {
			return (List) requestRows.remove(answer.getUnit().getProperty("REQ"));
		}
	}

	/** The class of the server's data the window shows. */
	public String getDataClassName() {
		return null;
	}

	/** Whether the window takes data of this server. */
	public boolean accept(ServerEntry2 entry) {
		return isAcceptable(entry);
	}

	/** A server the window subscribes on: one the consoles take (BitopToolConstants.isAcceptable). */
	public boolean isAcceptable(ServerEntry2 entry) {
		return BitopToolConstants.isAcceptable(entry);
	}

	/** The state of the subscription of a server's object (its OBJ_ID): null while it is up, else why not. */
	public String getSubscriptionStatus(String objectId) {
		return objectId == null ? null : (String) subscriptionStatus.get(objectId);
	}

	/** The tool tells of a subscription's state (a null error: up). */
	public void setSubscriptionStatus(String objectId, String error) {
		if (error == null) subscriptionStatus.remove(objectId);
		else subscriptionStatus.put(objectId, error);
		if (ui != null) ui.refreshContent();
	}

	/** Whether the window holds changes not yet sent. */
	public boolean hasPendingChanges() {
		return false;
	}

	public void addComponent(Instrument instrument) {
	}

	/**
	 * A row of the window's class as the server sends it (field=value;...): to the panel, under the key rowKey
	 * gives; SID names the subscription (its object and server), whose state the panel shows.
	 */
	@Override
	public void onSubscribeData(SubscribeMessageData msg) {
		if (ui == null || msg.getData() == null) return;
		Map row = new HashMap(PropertyParser.parse(msg.getData(), Constants.FIELD_SEPARATOR));
		if (msg.getUnit() != null) row.put("SID", msg.getUnit().getProperty("OBJ_ID"));
		Object key = rowKey(row);
		if (key != null) ui.submitRowUpdate(key, row);
	}

	/** The key of a row: its KEY field. */
	protected Object rowKey(Map row) {
		return row.get("KEY");
	}

	/** The filter the window's subscriptions took last. */
	private TreeMap appliedFilters;

	/** Whether the filter is another than the one applied (one that can be applied). */
	public boolean validate(TreeMap filters) {
		return appliedFilters == null || !appliedFilters.equals(filters);
	}

	/** A filter's values changed: the window takes them. */
	public void onFilterChanged(Map filters) {
		applyFilter(filters);
	}

	/** The filter applied: the window subscribes anew with it (null, all). */
	public void applyFilter(Map filters) {
		messagesUpdated(null, filters == null ? new TreeMap() : new TreeMap(filters));
	}

	/** A GDF record of the window's subscriptions: its class, bytes and subscription object (OBJ_ID). */
	@Override
	public void onSubscribeBinaryData(SubscribeMessageBinaryData msg) {
		Properties properties = new Properties();
		String objectId = msg.getUnit() == null ? null : msg.getUnit().getProperty("OBJ_ID");
		if (objectId != null) properties.setProperty("OBJ_ID", objectId);
		onSubscribedBinaryData(new DataEvent(msg.getClassName(), msg.getBinaryData(), properties));
	}

	/** The server's binary data of the window's class; another class is only logged. */
	public void onSubscribedBinaryData(DataEvent event) {
		if (isLog(Level.CONFIG)) log(Level.CONFIG, getDataComponentName() + ": data of class " + event.getClassName() + " not handled");
	}

	private BitopToolContext tool() {
		SessionChannel l = getListener();
		return l instanceof BitopToolContext ? (BitopToolContext) l : null;
	}

	// SessionChannel: to the tool

	@Override
	public void send(DataComponent dc, SendMessage msg) {
		SessionChannel l = getListener();
		if (l != null) {
			if (msg.getUnit() != null) msg.getUnit().setProperty("DTCMP", dc.getDataComponentID());
			l.send(dc, msg);
		}
	}

	/** Sends a message of this window. */
	public void send(SendMessage msg) {
		send(this, msg);
	}

	@Override
	public void log(Level level, String text) {
		SessionChannel l = getListener();
		if (l != null) l.log(level, text);
	}

	@Override
	public boolean isLog(Level level) {
		SessionChannel l = getListener();
		return l != null && l.isLog(level);
	}

	@Override
	public void lock(DataComponent dc) {
		SessionChannel l = getListener();
		if (l != null) l.lock(dc);
	}

	@Override
	public void unlock(DataComponent dc) {
		SessionChannel l = getListener();
		if (l != null) l.unlock(dc);
	}

	// BitopToolContext

	@Override
	public ToolIdentifier getToolUnit() {
		return getUnit();
	}

	@Override
	public String getOwnerName() {
		BitopToolContext t = tool();
		return t == null ? null : t.getOwnerName();
	}

	@Override
	public String resolve(String key) {
		BitopToolContext t = tool();
		return t == null ? null : t.resolve(key);
	}

	@Override
	public void refresh() {
		if (ui != null) {
			ui.refreshView();
		}
	}

	@Override
	public void componentReady(DataComponent component) {
		BitopToolContext t = tool();
		if (t != null) t.componentReady(component);
	}

	@Override
	public void componentClosed(DataComponent component) {
		BitopToolContext t = tool();
		if (t != null) t.componentClosed(component);
	}

	/** Whether the filter can be added: it is not the one applied. */
	@Override
	public boolean acceptMessages(TreeMap messages) {
		return validate(messages);
	}

	@Override
	public void messagesAdded(DataComponent component, TreeMap messages) {
	}

	/** The filter changed: the rows go and the window subscribes anew with it. */
	@Override
	public void messagesUpdated(DataComponent component, TreeMap messages) {
		if (ui != null) ui.clear();
		subscribe(messages);
	}

	/** The filter removed: the window's subscriptions end and its rows go. */
	@Override
	public void messagesRemoved(DataComponent component, TreeMap messages) {
		synchronized (this) {
			unsubscribe();
			pendingFilters = null;
		}
		appliedFilters = null;
		if (ui != null) ui.clear();
	}

	@Override
	public void actionFired(DataComponent component, String action, String eventId, List list) {
		BitopToolContext t = tool();
		if (t != null) t.actionFired(component, action, eventId, list == null ? new ArrayList() : list);
	}

	@Override
	public void keySelected(String key) {
	}

	@Override
	public void instrumentSelected(DataComponent component, Instrument instrument, String property) {
		BitopToolContext t = tool();
		if (t != null) t.instrumentSelected(component, instrument, property);
	}
}
