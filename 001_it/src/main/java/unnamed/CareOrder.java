package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A care order: a client order, keyed by its CID, that a trader works into orders (its proposals).
 * It keeps the fields of the care order notifications (Status, FSt the final status, Server,
 * Market, SubMarketEx, InstrumentID, Owner, GMOperator the user it is assigned to, OrderID, and the
 * order's sizes and prices), each update laid over the previous ones, with its instrument's ISIN, Symbol and
 * Description and its MarketInfo, the fields the care order rows show.
 */
public class CareOrder {

    private final String key;

    private final Map fields = new HashMap();

    private final List proposals = new ArrayList();

    private Instrument instrument;

    public CareOrder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public synchronized void setField(String name, String value) {
        fields.put(name, value);
    }

    /** A copy of the fields. */
    public synchronized Map getFields() {
        return new HashMap(fields);
    }

    /** The order's fields, as the order entry and the average price simulator read them. */
    public Map getOrderData() {
        return getFields();
    }

    /** Lays the notification's fields over the stored ones; the instrument is looked up once. */
    public synchronized void update(Map values) {
        fields.putAll(values);
        if (instrument == null) {
            String market = (String) fields.get("Market");
            String instrumentId = (String) fields.get("InstrumentID");
            if (market != null && instrumentId != null) {
                instrument = InstrumentRegistry.getInstrument(market, (String) fields.get("SubMarketEx"), instrumentId);
            }
        }
        String[] names = { "ISIN", "Symbol", "Description" };
        for (int i = 0; instrument != null && i < names.length; i++) {
            String value = instrument.getProperty(names[i]);
            if (value != null && value.length() != 0) {
                fields.put(names[i], value);
            }
        }
        fields.put("MarketInfo", getMarket());
    }

    private synchronized String field(String name) {
        return (String) fields.get(name);
    }

    /** The status, empty while no notification has carried one. */
    public String getStatus() {
        String status = field("Status");
        return status == null ? "" : status;
    }

    public String getFinalStatus() {
        String status = field("FSt");
        return status == null ? "" : status;
    }

    public String getServer() {
        return field("Server");
    }

    public String getMarket() {
        return instrument != null ? instrument.getMarket().marketName : field("Market");
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getOwner() {
        return field("Owner");
    }

    public String getOperator() {
        return field("GMOperator");
    }

    public String getOrderId() {
        return field("OrderID");
    }

    /** The orders (Proposal) worked from this care order. */
    public Collection getProposals() {
        return proposals;
    }

    public int getChildCount() {
        return proposals.size();
    }

    public synchronized void destroy() {
        fields.clear();
        proposals.clear();
        instrument = null;
    }

    public String toString() {
        return key;
    }
}
