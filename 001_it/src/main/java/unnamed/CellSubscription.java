package unnamed;

/**
 * A sheet cell linked to a field of subscribed data: the record, the field, its last value and the kind of field
 * (the order a click on the cell makes depends on it).
 */
public class CellSubscription implements CellValue2 {

    /** Kinds of linked fields: bid and ask prices (of the best level, of a deeper level), last price, sizes, the quote key. */
    public static final int OTHER = 0, BID_PRICE = 3, LAST_PRICE = 4, ASK_PRICE = 5, BID_PRICE_LEVEL = 7,
            ASK_PRICE_LEVEL = 8, BID_SIZE = 9, ASK_SIZE = 10, QUOTE = 11;

    public final DataRecord instrument;
    public final String field;
    public String value;
    public final int type;

    public CellSubscription(DataRecord instrument, String field, String value) {
        this.instrument = instrument;
        this.field = field;
        this.value = value;
        this.type = typeOf(field);
    }

    /** "AskPrice#2" (a level) is ASK_PRICE_LEVEL, "AskPrice" ASK_PRICE, "BidSize#3" BID_SIZE. */
    static int typeOf(String field) {
        boolean level = field.indexOf('#') >= 0;
        String name = level ? field.substring(0, field.indexOf('#')) : field;
        if (name.equals("BidPrice")) {
            return level ? BID_PRICE_LEVEL : BID_PRICE;
        }
        if (name.equals("AskPrice")) {
            return level ? ASK_PRICE_LEVEL : ASK_PRICE;
        }
        if (name.equals("BidSize")) {
            return BID_SIZE;
        }
        if (name.equals("AskSize")) {
            return ASK_SIZE;
        }
        if (name.equals("LastPrice")) {
            return LAST_PRICE;
        }
        return name.equals("QuoteKey") ? QUOTE : OTHER;
    }

    /** Takes the field's value from the record's last notice. */
    public void refresh() {
        Object v = instrument.getFieldValue(field);
        if (v != null) {
            value = instrument.getSettings().getProperty(field);
        }
    }

    public Object getValue() {
        return DataRecord.valueOf(value);
    }

    public boolean isFormula() {
        return false;
    }

    public Object getFormula() {
        return null;
    }

    public String getTypeName() {
        return "Link";
    }

    public String getValueText() {
        return value != null ? value : "";
    }

    public boolean isEmpty() {
        return value == null;
    }

    public boolean isConnected() {
        return instrument.isConnected();
    }

    /** The link as the input field shows it: instrument and field. */
    @Override
    public String toString() {
        return instrument.getInstrumentId() + ' ' + field;
    }
}
