package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The data of one sheet subscription: its key (class name and data), the service and market it is asked of, the
 * instrument, and the fields as the last notice gave them (numbers as Double).
 */
public class DataRecord {

    private final String subscriptionKey;
    private final String serviceID;
    private final String market;
    private final String instrumentID;
    private Properties settings = new Properties();
    private boolean connected = true;

    public DataRecord(String subscriptionKey, String serviceID, String market, String instrumentID) {
        this.subscriptionKey = subscriptionKey;
        this.serviceID = serviceID;
        this.market = market;
        this.instrumentID = instrumentID;
    }

    /** Takes the fields of a notice ("BidPrice=101.5;AskPrice=102;"). */
    public void update(String data) {
        settings.putAll(PropertyParser.parse(data, Constants.FIELD_SEPARATOR));
    }

    public String getRecordKey() {
        return subscriptionKey;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    /** Records are told apart by market within a field's list. */
    public String getName() {
        return market;
    }

    public String getMarket() {
        return market;
    }

    public String getServiceID() {
        return serviceID;
    }

    /** The instrument's id as the notice names it, else as the link named it. */
    public String getInstrumentId() {
        String id = settings.getProperty("InstrumentID");
        return id != null ? id : instrumentID;
    }

    public String[] getFields() {
        String[] fields = new String[settings.size()];
        int i = 0;
        for (Enumeration e = settings.propertyNames(); e.hasMoreElements();) {
            fields[i++] = (String) e.nextElement();
        }
        return fields;
    }

    /** The field's value, a Double where it is a number; null when the record has no such field. */
    public Object getFieldValue(String field) {
        return valueOf(settings.getProperty(field));
    }

    /** A text as a Double where it is a number, else the text itself (null stays null). */
    static Object valueOf(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException ex) {
            return value;
        }
    }

    public int getProductType() {
        try {
            return Integer.parseInt(settings.getProperty("ProductType", "0"));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public Properties getSettings() {
        return settings;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
