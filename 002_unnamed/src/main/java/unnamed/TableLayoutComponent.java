/*
 * Loads and caches table column layouts keyed by a two-element {toolId, tableId} array.
 * requestTableLayout locks the listener and sends one inquiry per missing layout; the reply
 * handlers unlock it, and a final data reply stores the split column list in the static
 * tablesByToolID map shared by all instances. getTableLayout reads that cache and throws
 * MissingTableException when the key is malformed or the layout is absent or empty. init requests
 * every key in keys.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

public class TableLayoutComponent extends DataComponent {

    public static final String FIELD_TABLEID = "TableID"; //$NON-NLS-1$

    public static final String FIELD_TOOLID = "ToolID"; //$NON-NLS-1$

    public static String FIELD_COLUMN_DATA = "FieldData"; //$NON-NLS-1$

    public static final String INQUIRE_TABLE_LAYOUT_NEW = "Inquire.System.GetToolTableLayoutNew"; //$NON-NLS-1$

    public static final String NOTIFY_TABLE_LAYOUT_NEW = "Notify.System.GetToolTableLayoutNew"; //$NON-NLS-1$

    // default columns list specifications
    public static final String[] TRANSACTIONS_TABLE = new String[] { "4010", "1" };

    public static final String[] FILE_REPORTING_TABLE = new String[] { "4010", "2" };

    public static final String[] TRANSACTION_ACTIVITY_TABLE = new String[] { "4010", "3" };

    public static final String[] SCHEDULE_TASKS_TABLE = new String[] { "4010", "8" };

    public static final String[] EMIR_TRANSACTIONS_TABLE = new String[] { "4500", "1" };

    public static final String[] EMIR_FILE_REPORTING_TABLE = new String[] { "4500", "2" };

    public static final String[] EMIR_TRANSACTION_ACTIVITY_TABLE = new String[] { "4500", "3" };

    public static final String[] EMIR_SCHEDULE_TASKS_TABLE = new String[] { "4500", "8" };

    public static final String[] REMIT_TRANSACTIONS_TABLE = new String[] { "4600", "1" };

    public static final String[] REMIT_FILE_REPORTING_TABLE = new String[] { "4600", "2" };

    public static final String[] REMIT_TRANSACTION_ACTIVITY_TABLE = new String[] { "4600", "3" };

    /**
     * DICTIONARY is included in keys, so init requests it.
     */
    public static final String[] DICTIONARY = new String[] { "-1", "1" };

    /**
     * TRADING_CONDITIONS, LAST_TRADE_INFO and PRICE_SUMMARY are not in keys, so init does not
     * request them.
     */
    public static final String[] TRADING_CONDITIONS = new String[] { "10", "4" };

    public static final String[] LAST_TRADE_INFO = new String[] { "10", "9" };
    
    public static final String[] PRICE_SUMMARY = new String[] { "10", "10" };
    
    /**
     * Keys init requests, in this order.
     */
    public static List keys = new ArrayList();

    static {
        keys.add(TRANSACTIONS_TABLE);
        keys.add(FILE_REPORTING_TABLE);
        keys.add(TRANSACTION_ACTIVITY_TABLE);
        keys.add(SCHEDULE_TASKS_TABLE);
        keys.add(DICTIONARY);
        keys.add(EMIR_TRANSACTIONS_TABLE);
        keys.add(EMIR_FILE_REPORTING_TABLE);
        keys.add(EMIR_TRANSACTION_ACTIVITY_TABLE);
        keys.add(EMIR_SCHEDULE_TASKS_TABLE);
        keys.add(REMIT_TRANSACTIONS_TABLE);
        keys.add(REMIT_FILE_REPORTING_TABLE);
        keys.add(REMIT_TRANSACTION_ACTIVITY_TABLE);
    }

    /**
     * Maps toolId to a map of tableId to column list; onInquireData relies on the inner map that
     * requestTableLayout creates before sending.
     */
    private static Map tablesByToolID = new HashMap();

    public TableLayoutComponent(String dataComponentName, ComponentListener2 listener,
            ToolIdentifier unit) {
        super(dataComponentName, listener, unit);
    }

    /**
     * @param key
     *            key
     * @return list.
     * 
     * @throws MissingTableException
     *             if can not find the requested table.
     */
    public static List getTableLayout(String[] key) throws MissingTableException {
        // Example: {"4010","1"} passes this check, while a one- or three-element array throws.
        if (key.length != 2)
            throw new MissingTableException();

        String toolId = key[0];
        Map tables = (Map) tablesByToolID.get(toolId);

        if (tables == null)
            throw new MissingTableException();

        String tableId = key[1];
        List tableLayout = (List) tables.get(tableId);

        // An empty list counts as missing, so a reply with no column data still makes this throw.
        if (tableLayout == null || tableLayout.size() == 0)
            throw new MissingTableException();

        return tableLayout;
    }

    /**
     * Does nothing when a layout is already cached; otherwise locks the listener and sends the
     * inquiry, leaving the unlock to the reply handlers.
     */
    public void requestTableLayout(String[] key) throws MissingTableException {
        if (key.length != 2)
            throw new MissingTableException();

        String toolId = key[0];
        Map tables = (Map) tablesByToolID.get(toolId);

        // The tool map is created before sending so onInquireData can store into it.
        if (tables == null) {
            tables = new HashMap();
            tablesByToolID.put(toolId, tables);
        }

        String tableId = key[1];
        List tableLayout = (List) tables.get(tableId);
        // Any cached list, even an empty one, stops the request; a key with no cached list is
        // requested again on each call.
        if (tableLayout != null)
            return;

        listener.lock(this);

        // The filter carries ToolID and TableID joined with equalsSign and semicolonSign, the same
        // field names onInquireData reads back from the reply.
        String filter = new StringBuffer().append(FIELD_TOOLID).append(Constants.equalsSign)
                .append(toolId).append(Constants.semicolonSign).append(FIELD_TABLEID).append(
                        Constants.equalsSign).append(tableId).toString();

        InquireMessage inquireColorMapActivity = new InquireMessage(unit.copy(), new String[] {
                INQUIRE_TABLE_LAYOUT_NEW, filter });

        listener.send(this, inquireColorMapActivity);
    }

    @Override
    public void onInquireData(InquireMessageData inq) {
        // Both branches unlock, so every data reply releases the lock taken in requestTableLayout.
        boolean last = inq.isResult();
        listener.log(Level.INFO, inq.toString());
        if (last) {
            Properties p = PropertyParser.parse(inq.getData(), Constants.semicolonSign);
            String toolId = p.getProperty(FIELD_TOOLID);
            String tableId = p.getProperty(FIELD_TABLEID);
            // FieldData is split on commaChar into the column list.
            List tableData = PropertyParser.split(p.getProperty(FIELD_COLUMN_DATA),
                    Constants.commaChar);
            // The reply's ToolID must be one requested earlier, because its inner map is only
            // looked up here, not created.
            Map tables = (Map) tablesByToolID.get(toolId);
            tables.put(tableId, tableData);
            listener.unlock(this);
        } else
            listener.unlock(this);
    }

    @Override
    public void onInquireNotify(InquireMessageNotify inq) {
        // A result notify leaves the unlock to onInquireData; any other notify unlocks.
        if (inq.isResult())
            return;
        listener.unlock(this);
    }

    public void init() {
        for (int i = 0; i < keys.size(); ++i) {
            String[] key = (String[]) keys.get(i);
            // Each key is requested separately; a malformed key has its stack trace printed and
            // the remaining keys are still requested.
            try {
                requestTableLayout(key);
            } catch (MissingTableException e) {
                e.printStackTrace();
            }
        }
    }
}
