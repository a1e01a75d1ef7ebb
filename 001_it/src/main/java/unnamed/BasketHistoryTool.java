/*
 * Requests the history of a single basket and relays the outcome. The constructor checks CID and
 * market, builds the history dialog and sends the subscribe request immediately. Subscribe
 * callbacks turn each reply into status text for the registered BasketWindowListeners. Result data
 * is parsed into Properties, enriched with the registry's basket description and pushed to the
 * dialog. As a DataComponentHost it forwards log, lock, send, unlock and removal calls to its own
 * listener.
 */
package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth.BasketTradingDepth;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;

public class BasketHistoryTool extends DataComponent implements
		DataComponentHost {
	private BasketHistoryDialog basketHistoryFrame;
	private String BID;
	/**
	 * Static and shared by every instance; each createMessageInfo call takes the next value, so
	 * OBJ_IDs of successive requests differ.
	 */
	private static int counter = 0;
	/**
	 * Filled by sendHistoryRequest; sendCancelRequest reuses its identifier and delivery so the
	 * unsubscribe matches the subscribe.
	 */
	public UnitDelivery2 messageInfo;
	private static String className = "Subscribe.TS.BasketHistory";
	private String market;

	public BasketHistoryTool(String ownerId, SessionChannel listener,
			ToolIdentifier toolIdentifier, JFrame parentFrame, String CID,
			String market, String cmdId, String locale, Font cmdFont) {
		super(ownerId, listener, toolIdentifier);
		if (CID == null || CID.length() == 0 || market == null
				|| market.length() == 0) {
			throw new IllegalArgumentException("Invalid argument CID: <" + CID
					+ ">, Market: <" + market + ">.");
		}
		// Must be created before sendHistoryRequest below, because that call reaches notifyStatus,
		// which iterates this list.
		this.basketHistoryControllerListeners = new ArrayList();
        this.BID = CID;
        this.market = market;
        this.basketHistoryFrame = new BasketHistoryDialog(parentFrame, cmdId, locale, cmdFont);
        this.basketHistoryFrame.addWindowListener(new BasketHistoryCloseAdapter(this));
        // Sends the request
        this.sendHistoryRequest();
	}

	/**
	 * The listener must be a DataComponentHost, otherwise this throws ClassCastException.
	 */
	final void remove() {
        ((DataComponentHost) this.listener).removeDataComponent(this);
    }
	public void onInit() {
	}

	/**
	 * This host creates no depth view and always returns null.
	 */
	@Override
	public BasketTradingDepth createDepthView(Basket record,
			boolean createOnly, long time) {
		return null;
	}

	public JDialog getHistoryDialog() {
		return this.basketHistoryFrame;
	}

	@Override
	public boolean isLog(Level level) {
		return this.listener.isLog(level);
	}

	@Override
	public void lock(DataComponent source) {
		this.listener.lock(source);
	}

	@Override
	public void log(Level level, String message) {
		this.listener.log(level, message);
	}

	@Override
	public void send(DataComponent source, SendMessage message2) {
		this.listener.send(source, message2);
	}

	@Override
	public void unlock(DataComponent source) {
		this.listener.unlock(source);
	}

	private void sendHistoryRequest() {
		// Creates the message info
		this.messageInfo = this.createMessageInfo();
		// Builds a single key/value field, "BID", the key/value separator, the basket id, then the
		// field separator.
		StringBuilder sb = new StringBuilder();
		sb.append("BID").append(Constants.KEY_VALUE_SEPARATOR).append(this.BID)
				.append(Constants.FIELD_SEPARATOR);

		String pBID = sb.toString();
		// Arguments in order: the subscription class name, the BID field and the request mode.
		SubscribeMessage msg = new SubscribeMessage(
				this.messageInfo.toolIdentifier, new String[] { className,
						pBID, String.valueOf(Constants.REQUEST_MODE) });
		msg.setDelivery(this.messageInfo.delivery);
		if (this.listener.isLog(Level.INFO)) {
			listener.log(Level.INFO, msg.toString());
		}
		// Send the message
		notifyStatus("Loading History fo Basket " + BID);
		this.listener.send(this, msg);
	}

	private UnitDelivery2 createMessageInfo() {
		// Works on the result of unit.copy() so that OBJ_ID and CID are set on the request's
		// identifier.
		ToolIdentifier ti = this.unit.copy();
		StringBuilder sb = new StringBuilder();
		// '.' is appended twice, so BID "B7" with counter 3 yields OBJ_ID "B7..3".
		sb.append(this.BID).append('.');
		sb.append('.').append(counter++);
		ti.setProperty("OBJ_ID", sb.toString());
		ti.setProperty("CID", this.BID);
		Delivery key = new Delivery();
		key.setMarketID(this.market);
		key.setServiceID("30");
		return new UnitDelivery2(ti, key);
	}

	final void sendCancelRequest() {
		// Creates the unsubscribe message
		UnsubscribeMessage msg = new UnsubscribeMessage(this.messageInfo.toolIdentifier);
		msg.setDelivery(this.messageInfo.delivery);
		this.listener.send(this, msg);
	}

	@Override
	public void onSubscribeData(SubscribeMessageData dataMessage) {
		if (listener.isLog(Level.INFO)) {
			listener.log(Level.INFO, dataMessage.toString());
		}
		// A true result carries data to parse; otherwise only the specification text is reported.
		if (dataMessage.isResult()) {
			// Notify the History Item Dialog
			notifyStatus("New Basket History <" + this.BID + "> data received: ");
			// Let's parse the string
			Properties p = PropertyParser.parse(dataMessage.getData(),
					Constants.FIELD_SEPARATOR);
			String basketId = p.getProperty("BskID");
			// Without a BskID no registry lookup happens, but the parsed properties still reach
			// the dialog.
			if (basketId != null) {
				Basket record = BasketRegistry
						.getBasket(basketId);
				this.addDescription(record, p);
			}
			this.basketHistoryFrame.setProperties(p);
		} else {
			// Notify the History Item Dialog
			String errorMessage = dataMessage.getSpecification();
			notifyStatus("Basket History <" + this.BID + "> data failed: "
					+ errorMessage);
		}
	}

	protected void addDescription(Basket record, Properties properties) {
		// A basket missing from the registry leaves the properties unchanged.
		if (record == null) {
			return;
		}
		String description = record.getProperty("BskDescr");
		// Description is added only when non-empty, so the dialog can treat its absence as "no
		// description".
		if (description != null && description.length() != 0) {
			properties.put("Description", description);
		}
	}

	@Override
	public void onSubscribeNotify(SubscribeMessageNotify message2) {
		if (listener.isLog(Level.INFO)) {
			listener.log(Level.INFO, message2.toString());
		}
		if (!message2.isResult()) {
			notifyStatus("Basket History <" + this.BID + "> request failed: "
					+ message2.getSpecification());
		} else {
			notifyStatus("Basket History <" + this.BID
					+ "> accepted. Waiting for market data... ");
		}
	}

	@Override
	public void onUnitStatusData(ToolIdentifierStatusData message) {
		// Status events go to the base class handler unchanged.
		super.handleEvent(message);
	}

	List basketHistoryControllerListeners;

	public synchronized void addControllerListener(BasketWindowListener listener) {
		basketHistoryControllerListeners.add(listener);
	}

	/**
	 * Shares one list with addControllerListener; nothing rejects duplicates, so a listener added
	 * twice receives every message twice.
	 */
	public synchronized void addHistoryListener(BasketWindowListener listener) {
		basketHistoryControllerListeners.add(listener);
	}
	
	/**
	 * Synchronized with the add methods, so those cannot change the list during this iteration.
	 */
	public synchronized void notifyStatus(String message) {
        Iterator notifyIterator = this.basketHistoryControllerListeners.iterator();
        while (notifyIterator.hasNext()) {
        	BasketWindowListener listener = (BasketWindowListener) notifyIterator.next();
        	listener.onStatusMessage(message);
        }
    }

	/**
	 * Forwards removal of any component to the outer host; the same cast as remove() applies.
	 */
	@Override
	public void removeDataComponent(DataComponent dataComponent) {
		((DataComponentHost)this.listener).removeDataComponent(dataComponent);
		
	}
}
