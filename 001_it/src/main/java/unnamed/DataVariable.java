package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;

import java.util.Arrays;

/**
 * A market data field (a best book or last trade value) of the instrument that an instance's
 * instrument parameter holds, shown by the strategy monitor beside the instance's own values.
 */
public class DataVariable implements Comparable {

    public static final String BID_SIZE = "Bid Size";
    public static final String BID_PRICE = "Bid Price";
    public static final String ASK_PRICE = "Ask Price";
    public static final String ASK_SIZE = "Ask Size";
    public static final String LAST_TRADE_PRICE = "Last Trade Price";
    public static final String LAST_TRADE_SIZE = "Last Trade Size";

    private static final String[] BEST_BOOK_FIELDS = { BID_SIZE, BID_PRICE, ASK_PRICE, ASK_SIZE };
    private static final String[] TRADE_FIELDS = { LAST_TRADE_PRICE, LAST_TRADE_SIZE };

    /** Type flags of the fields: prices and quantities. */
    public static final String PRICE_FLAG = "P";
    public static final String QUANTITY_FLAG = "Q";

    /** Separates the variable name from the parameter name in a saved link id. */
    public static final char ID_SEPARATOR = '^';

    private String name;
    private Instance instance;
    private int fieldId;
    private String instrumentCode;

    /**
     * @param fieldId the index of the instrument parameter in the instance's class
     */
    public DataVariable(String name, Instance instance, int fieldId, MarketService service) {
        this.name = name;
        this.instance = instance;
        this.fieldId = fieldId;
        String[] values = instance.getParamValues();
        this.instrumentCode = values != null && fieldId >= 0 && fieldId < values.length ? values[fieldId] : null;
    }

    /** the instance the variable follows a field of */
    public Instance getInstance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    /** The id the variable is saved under: its name. */
    public String getLinkId() {
        return name;
    }

    public int getFieldId() {
        return fieldId;
    }

    /** The name of the instrument parameter the variable follows. */
    public String getFieldName() {
        return instance == null ? null : instance.getStgyClass().getParams()[fieldId].getName();
    }

    /** The instrument, as the parameter holds it. */
    public String getInstrumentCode() {
        return instrumentCode;
    }

    public TypeDefinition getTypeDefinition() {
        return typeDefinitionFor(getTypeFlag(name));
    }

    public boolean isDynamic() {
        return isDynamicType(getTypeFlag(name));
    }

    /** Drops the variable's ties to its instance once it is removed: it leaves the instance's variables. */
    public void clear() {
        if (instance != null) {
            instance.removeDataVariable(this);
        }
        instance = null;
        instrumentCode = null;
    }

    public int compareTo(Object o) {
        return name.compareTo(((DataVariable) o).name);
    }

    public static String[] getBestBookFieldNames() {
        return BEST_BOOK_FIELDS.clone();
    }

    public static String[] getTradeFieldNames() {
        return TRADE_FIELDS.clone();
    }

    public static String[] getAllFieldNames() {
        String[] all = Arrays.copyOf(BEST_BOOK_FIELDS, BEST_BOOK_FIELDS.length + TRADE_FIELDS.length);
        System.arraycopy(TRADE_FIELDS, 0, all, BEST_BOOK_FIELDS.length, TRADE_FIELDS.length);
        return all;
    }

    /** True for a parameter holding an instrument, the only kind whose market data can be followed. */
    public static boolean isFieldParameter(StgyParam param) {
        return param.getType() != null
                && param.getType().equals(TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()));
    }

    /** True when the instance's parameter at fieldId is an instrument parameter holding an instrument. */
    public static boolean isLinkable(Instance instance, int fieldId, MarketService service) {
        StgyParam[] params = instance.getStgyClass().getParams();
        String[] values = instance.getParamValues();
        return service != null && fieldId >= 0 && fieldId < params.length && isFieldParameter(params[fieldId])
                && values != null && fieldId < values.length && values[fieldId] != null && values[fieldId].length() > 0;
    }

    public static boolean hasAllBestBookFields(Instance instance, int fieldId) {
        return hasAll(instance, fieldId, BEST_BOOK_FIELDS);
    }

    public static boolean hasAllTradeFields(Instance instance, int fieldId) {
        return hasAll(instance, fieldId, TRADE_FIELDS);
    }

    private static boolean hasAll(Instance instance, int fieldId, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (instance.findDataVariable(names[i], fieldId) == null) {
                return false;
            }
        }
        return true;
    }

    /** Splits a saved link id "name^parameter" into {name, parameter}; null if it has no separator. */
    public static String[] splitId(String id) {
        int i = id == null ? -1 : id.indexOf(ID_SEPARATOR);
        return i < 0 ? null : new String[] { id.substring(0, i), id.substring(i + 1) };
    }

    /** The record's codes paired with its labels: {code, label} for each code. */
    public static String[][] toPairs(SubscriptionRecord record) {
        String[] codes = record.getCodes();
        String[] labels = record.getLabels();
        String[][] pairs = new String[codes.length][];
        for (int i = 0; i < codes.length; i++) {
            pairs[i] = new String[] { codes[i], i < labels.length ? labels[i] : null };
        }
        return pairs;
    }

    /** The type flag of a field name, null for a name that is no market data field. */
    public static String getTypeFlag(String fieldName) {
        if (Arrays.asList(BID_PRICE, ASK_PRICE, LAST_TRADE_PRICE).contains(fieldName)) {
            return PRICE_FLAG;
        }
        if (Arrays.asList(BID_SIZE, ASK_SIZE, LAST_TRADE_SIZE).contains(fieldName)) {
            return QUANTITY_FLAG;
        }
        return null;
    }

    public static TypeDefinition typeDefinitionFor(String typeFlag) {
        if (PRICE_FLAG.equals(typeFlag)) {
            return TypeRegistry.getInstance().getType(SubNumberPrice.class.getName());
        }
        if (QUANTITY_FLAG.equals(typeFlag)) {
            return TypeRegistry.getInstance().getType(SubNumberQuantity.class.getName());
        }
        return null;
    }

    /** Market data fields change while shown: their cells follow the subscription. */
    public static boolean isDynamicType(String typeFlag) {
        return typeFlag != null;
    }
}
