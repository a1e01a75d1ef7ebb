package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of an order as the order panels fill them and the tools submit them: field names to
 * text values, kept in the order they were first set, plus an optional formatted body.
 */
public class OrderMessage {

    public static final String MARKET = "Market";
    public static final String SUB_MARKET_ID = "SubMarketID";
    /** The member order entry finds an order's instrument by these: the market and instrument id its openers set. */
    public static final String MARKET_CODE = MARKET;
    public static final String INSTRUMENT_ID = "InstrumentID";
    public static final String INSTRUMENT_CODE = INSTRUMENT_ID;
    public static final String INSTRUMENT_NAME = "InstrumentName";
    public static final String SIDE = "Side";
    public static final String ORDER_SIDE = "OrderSide";
    public static final String SIDE_DESCRIPTION = "SideDescription";
    public static final String ORDER_TYPE = "OrderType";
    public static final String ORDER_CATEGORY = "OrderCategory";
    /** The panels' price type (at any price, market, market to limit) goes under the order type's key. */
    public static final String PRICE_TYPE = ORDER_TYPE;
    public static final String ORDER_KEY = "OrderKey";
    public static final String PROPOSAL_ID = "ProposalID";
    public static final String ANONYMITY = "Anonymity";
    public static final String FREE_INFO = "FreeInfo";
    public static final String TAG_AUTO_REMOVAL = "AutoRemoval";
    public static final String AUTO_SUBMIT_KEY = "AutoSubmit";
    public static final String TRIGGER_TYPE = "TriggerType";
    public static final String TRIGGER_DETAIL = "TriggerDetail";
    /** The take profit trigger type. */
    public static final String PRIMARY_OPTION_KEY = "TakeProfit";
    /** The stop loss trigger type. */
    public static final String SECONDARY_OPTION_KEY = "StopLoss";
    /** The trigger condition panel's names of the two trigger types. */
    public static final String TAKE_PROFIT_TYPE = PRIMARY_OPTION_KEY, STOP_LOSS_TYPE = SECONDARY_OPTION_KEY;
    public static final String PREFILLED = "Prefilled";
    public static final String PANORAMA = "Panorama";
    public static final String ROUTE_FLAG = "RouteFlag";

    private final Map fields = new LinkedHashMap();
    private String body;

    public void setProperty(String name, String value) {
        fields.put(name, value);
    }

    public String getProperty(String name) {
        return (String) fields.get(name);
    }

    public void removeProperty(String name) {
        fields.remove(name);
    }

    /** The names of the fields set, in the order they were first set. */
    public List getPropertyNames() {
        return new ArrayList(fields.keySet());
    }

    /** The fields, name to value, in the order they were first set. */
    public Map getFields() {
        return fields;
    }

    /** Every field as name=value; pairs, the start of a submit's content. */
    public String getMessagePrefix() {
        StringBuffer sb = new StringBuffer();
        for (Object name : fields.keySet()) {
            sb.append(name).append(Constants.KEY_VALUE_SEPARATOR).append(fields.get(name))
                    .append(Constants.FIELD_SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * Sets each name to the value at the same index and returns them as name=value; pairs. A null
     * value is set and written as an empty text.
     */
    public String formatFields(String[] names, String[] values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            String value = values[i] != null ? values[i] : "";
            setProperty(names[i], value);
            sb.append(names[i]).append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.FIELD_SEPARATOR);
        }
        return sb.toString();
    }

    /** The field name of a default's label, such as "AutoRemoval" for "Auto Removal". */
    public static String toFieldName(String label) {
        return label.replace(" ", "");
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
