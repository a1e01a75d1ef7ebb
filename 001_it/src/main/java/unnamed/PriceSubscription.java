package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * An instrument price subscription of the order panels (the class set by addRequest, e.g.
 * Subscribe.DS.MarketBestPrice): loadProperties subscribes an instrument for a listener and gives
 * the last data known, saveProperties ends the listener's subscription; each data row goes to the
 * instrument's listeners.
 */
public class PriceSubscription extends DataComponent implements PropertyStore {

    private String className;
    private String user;
    private String parameter;
    private final Map listenersByName = new HashMap();
    private final Map unitsByName = new HashMap();
    private final Map lastDataByName = new HashMap();

    public PriceSubscription(String key, SessionChannel listener, ToolIdentifier unit) {
        super(key, listener, unit);
    }

    public void addRequest(String className, String user, String parameter) {
        this.className = className;
        this.user = user;
        this.parameter = parameter;
    }

    public synchronized Properties loadProperties(String market, String subMarket, String instrumentID, MarketDataListener eventListener) {
        String key = market + '.' + instrumentID;
        List listeners = (List) listenersByName.get(key);
        if (listeners == null) {
            listeners = new ArrayList();
            listenersByName.put(key, listeners);
            ToolIdentifier ic = unit.copy();
            ic.setProperty("Market", market);
            ic.setProperty("InstrumentID", instrumentID);
            unitsByName.put(key, ic);
            String fields = "Market=" + market + Constants.FIELD_SEPARATOR + "InstrumentID=" + instrumentID
                    + Constants.FIELD_SEPARATOR + "GMOperator=" + user + Constants.FIELD_SEPARATOR;
            listener.send(this, new SubscribeMessage(ic, new String[] { className, fields, parameter }));
        }
        if (!listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
        return (Properties) lastDataByName.get(key);
    }

    public synchronized void saveProperties(String market, String subMarket, String instrumentID, MarketDataListener eventListener) {
        String key = market + '.' + instrumentID;
        List listeners = (List) listenersByName.get(key);
        if (listeners == null || !listeners.remove(eventListener) || !listeners.isEmpty()) {
            return;
        }
        listenersByName.remove(key);
        lastDataByName.remove(key);
        listener.send(this, new UnsubscribeMessage((ToolIdentifier) unitsByName.remove(key)));
    }

    public synchronized void close() {
        for (Iterator i = unitsByName.values().iterator(); i.hasNext();) {
            listener.send(this, new UnsubscribeMessage((ToolIdentifier) i.next()));
        }
        unitsByName.clear();
        listenersByName.clear();
        lastDataByName.clear();
    }

    @Override
    public void onSubscribeData(SubscribeMessageData msg) {
        String market = msg.getUnit().getProperty("Market");
        String instrumentID = msg.getUnit().getProperty("InstrumentID");
        Properties data = PropertyParser.parse(msg.getData(), Constants.FIELD_SEPARATOR);
        List listeners;
        synchronized (this) {
            String key = market + '.' + instrumentID;
            lastDataByName.put(key, data);
            List held = (List) listenersByName.get(key);
            listeners = held == null ? new ArrayList() : new ArrayList(held);
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((MarketDataListener) listeners.get(i)).onUpdate(market, instrumentID, true, className, data);
        }
    }
}
