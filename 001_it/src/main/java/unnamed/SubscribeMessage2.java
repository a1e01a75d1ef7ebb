package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UserMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Subscribes instruments' prices (the class set by subscribe(className, user, parameter), e.g.
 * Subscribe.DS.MarketBestPrice) for the bulletin board's rows: one subscription an instrument, however many rows use
 * it; each data row goes to the rows' descriptions as a leg update (to a price listener as an update), and the last one is
 * kept for rows that come later. The order entry's best price and price info requests (SubscriptionRequests) use it too.
 */
public class SubscribeMessage2 extends DataComponent implements PropertyStore {

    String className;
    private String user;
    private String parameter;
    final Map toolInstancesByName = new HashMap();
    private final Map listenersByName = new HashMap();
    private final Map lastDataByName = new HashMap();

    public SubscribeMessage2(String key, SessionChannel listener, ToolIdentifier unit) {
        super(key, listener, unit);
    }

    public void subscribe(String className, String user, String parameter) {
        this.className = className;
        this.user = user;
        this.parameter = parameter;
    }

    public void addRequest(String className, String user, String parameter) {
        subscribe(className, user, parameter);
    }

    public Properties loadProperties(String market, String subMarket, String instrumentID, MarketDataListener eventListener) {
        return add(market, instrumentID, eventListener);
    }

    public void saveProperties(String market, String subMarket, String instrumentID, MarketDataListener eventListener) {
        remove(market, instrumentID, eventListener);
    }

    public synchronized void close() {
        synchronized (toolInstancesByName) {
            for (Iterator i = toolInstancesByName.values().iterator(); i.hasNext();) {
                ToolIdentifier ic = (ToolIdentifier) i.next();
                listener.send(this, delivered(new UnsubscribeMessage(ic), ic.getProperty("Market")));
            }
            toolInstancesByName.clear();
        }
        listenersByName.clear();
        lastDataByName.clear();
    }

    /** Adds the row's description to the instrument's subscription; returns the last data known, or null. */
    public Properties subscribe(String market, String subMarket, String instrumentID, BookDescription description) {
        return add(market, instrumentID, description);
    }

    private synchronized Properties add(String market, String instrumentID, Object description) {
        String key = market + '.' + instrumentID;
        List listeners = (List) listenersByName.get(key);
        if (listeners == null) {
            listeners = new ArrayList();
            listenersByName.put(key, listeners);
            ToolIdentifier ic = unit.copy();
            ic.setProperty("Market", market);
            ic.setProperty("InstrumentID", instrumentID);
            StringBuilder fields = new StringBuilder();
            fields.append("Market=").append(market).append(Constants.FIELD_SEPARATOR);
            fields.append("InstrumentID=").append(instrumentID).append(Constants.FIELD_SEPARATOR);
            fields.append("GKDisseminator=").append(market).append(Constants.FIELD_SEPARATOR);
            fields.append("GMOperator=").append(user).append(Constants.FIELD_SEPARATOR);
            SubscribeMessage msg = new SubscribeMessage(ic, new String[] { className, fields.toString(), parameter });
            synchronized (toolInstancesByName) {
                toolInstancesByName.put(key, ic);
            }
            listener.send(this, delivered(msg, market));
        }
        if (!listeners.contains(description)) {
            listeners.add(description);
        }
        return (Properties) lastDataByName.get(key);
    }

    /** Drops the row's description; the instrument's subscription ends with its last row. */
    public void unsubscribe(String market, String subMarket, String instrumentID, BookDescription description) {
        remove(market, instrumentID, description);
    }

    private synchronized void remove(String market, String instrumentID, Object description) {
        String key = market + '.' + instrumentID;
        List listeners = (List) listenersByName.get(key);
        if (listeners == null || !listeners.remove(description) || !listeners.isEmpty()) {
            return;
        }
        listenersByName.remove(key);
        lastDataByName.remove(key);
        ToolIdentifier ic;
        synchronized (toolInstancesByName) {
            ic = (ToolIdentifier) toolInstancesByName.remove(key);
        }
        if (ic != null) {
            listener.send(this, delivered(new UnsubscribeMessage(ic), market));
        }
    }

    /** The message addressed to the market's price service (the parameter, e.g. 20). */
    private UserMessage delivered(UserMessage message, String market) {
        message.setDelivery(new Delivery(parameter, market, null));
        return message;
    }

    @Override
    public void onSubscribeData(SubscribeMessageData msg) {
        final String market = msg.getUnit().getProperty("Market");
        final String instrumentID = msg.getUnit().getProperty("InstrumentID");
        final Properties data = PropertyParser.parse(msg.getData(), Constants.FIELD_SEPARATOR);
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                deliver(market + '.' + instrumentID, market, instrumentID, data);
            }
        });
    }

    /** The instrument's data, as its record's secondary handle holds them, for the key's rows and listeners. */
    void subscribeData(String key, String market, String instrumentID, PriceHandle handle) {
        deliver(key, market, instrumentID, handle.getProperties());
    }

    /** The instrument's subscription answered: each price listener of the key gets the outcome and its text. */
    void subscribeNotify(String key, String market, String instrumentID, PriceHandle handle) {
        List listeners = (List) listenersByName.get(key);
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            if (listeners.get(i) instanceof MarketDataListener)
                ((MarketDataListener) listeners.get(i)).onNotify(market, instrumentID, handle.getResult(), handle.getSpecification());
        }
    }

    private void deliver(String key, String market, String instrumentID, Properties data) {
        List listeners;
        synchronized (this) {
            listeners = (List) listenersByName.get(key);
            if (listeners == null) {
                return;
            }
            lastDataByName.put(key, data);
            listeners = new ArrayList(listeners);
        }
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            if (listeners.get(i) instanceof BookDescription)
                ((BookDescription) listeners.get(i)).updateLeg(market, instrumentID, false, "", data);
            else
                ((MarketDataListener) listeners.get(i)).onUpdate(market, instrumentID, true, className, data);
        }
    }
}
