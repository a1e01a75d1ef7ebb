package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * A component that retrieves and caches all table layout information
 */
public class TableLayoutCache extends DataComponent {
    public static final String FIELD_TABLEID = "TableID"; // $NON-NLS-0$
    public static final String FIELD_TOOLID = "ToolID"; // $NON-NLS-0$

    public static String FIELD_COLUMN_DATA = "FieldData"; // $NON-NLS-0$

    public static final String INQUIRE_TABLE_LAYOUT_NEW = "Inquire.System.GetToolTableLayoutEx"; // $NON-NLS-0$
    public static final String NOTIFY_TABLE_LAYOUT_NEW = "Notify.System.GetToolTableLayoutEx"; // $NON-NLS-0$

    /**
     * Static map from tool id to a map of table id to its column list; it is shared by every
     * instance, so a layout fetched through one instance serves all of them.
     */
    private static Map tablesByToolID;

    public static final String[] FX_ORDER_TB_ID = {"50", "1"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] ORDERS_ID = {"50", "2"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] FX_TRADES_TB_ID = {"50", "300"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] TRADES_ID = {"50", "400"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] CROSS_HISTORY_TABLE_ID = {"50", "5"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] QUERY_TRADES_TABLE_ID = {"50", "6"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] PANEL_ID = {"50", "7"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] INFO_ID = {"50", "8"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] CONFIRM_TABLE_ID = {"50", "9"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] CONFIRM_PANEL_ID = {"50", "10"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] SIMULATOR_TB_ID = {"50", "11"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] POSITION_TB_ID = {"50", "12"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] FX_GENERAL_COLLATERAL = {"50", "13"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] GENERAL_COLLATERAL = {"50", "14"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] FX_GENERAL_COLLATERAL_DEFINITION = {"50", "15"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] GENERAL_COLLATERAL_DEFINITION = {"50", "16"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] CREDIT_LINE = {"50", "17"}; // $NON-NLS-0$, $NON-NLS-1$

    public static final String[] FX_CAREORDER_TB_ID = {"60", "3"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] CAREORDER_TB_ID = {"60", "1"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] HISTORY_CAREORDER_TB_ID = {"60", "2"}; // $NON-NLS-0$, $NON-NLS-1$

    public static final String[] FX_BASKET_TB_ID = {"340", "1"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] BASKET_TB_ID = {"340", "2"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] FX_HISTORY_BASKET_TB_ID = {"340", "3"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] HISTORY_BASKET_TB_ID = {"340", "4"}; // $NON-NLS-0$, $NON-NLS-1$
    /**
     * Each entry is a two-element {toolID, tableID} array; init() requests a layout for every
     * entry, in list order.
     */
    public static List keys = new ArrayList();
    public static final String[] ADM_TRADER_MARKET_CLASSES_TB_ID = {"2000", "3"}; // //$NON-NLS-1$
    public static final String[] ADM_TRADER_INSTRUMENT_CLASSES_TB_ID = {"2000", "4"}; // //$NON-NLS-1$
    public static final String[] FX_ADM_TRADER_TB_ID = {"2000", "1"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] ADM_TRADER_TB_ID = {"2000", "2"}; // $NON-NLS-0$, $NON-NLS-1$

    public static final String[] MAIL = {"3000", "1"}; // $NON-NLS-0$, $NON-NLS-1$

    /*********************************************************** TRANSACTION SUMMARY ****************************************************************************/

    public static final String[] TRANSACTIONS_TABLE = {"4010", "1"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] FILE_REPORTING_TABLE = {"4010", "2"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] TRANSACTION_ACTIVITY_TABLE = {"4010", "3"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] FX_TRANSACTIONS_TABLE = {"4010", "4"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] TP_TRANSACTIONS_TABLE = {"4010", "5"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] FX_FILE_REPORTING_TABLE = {"4010", "6"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] TP_FILE_REPORTING_TABLE = {"4010", "7"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] SCHEDULE_TASKS_TABLE = {"4010", "8"}; // $NON-NLS-0$, $NON-NLS-1$
    /**
     * Not every declared table id is in keys; FX_CAREORDER_TB_ID is, but only tables added in the
     * static block are fetched by init().
     */
    public static final String[] TRXSUMMARY_TABLE = {"4010", "9"};

    public static final String[] DICTIONARY_FIX = {"-1", "2"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] DICTIONARY_SCROLL = {"-1", "3"};

    public static final String[] FX_PRICE_INFO = {"10", "100"}; // $NON-NLS-0$, $NON-NLS-1$
    public static final String[] SC_PRICE_INFO = {"10", "2"};

    public static final String[] MARKETS_STATISTICS_TB_ID = {"4140", "1"};
    public static final String[] UNDERLYNGS_STATISTICS_TB_ID = {"4140", "2"};

    public static final String[] BITOP_MMS_TB_ID = {"4150", "1"};
    public static final String[] PDCC_CBL_TB_ID = {"4150", "2"};
    public static final String[] PDCC_OL_TB_ID = {"4150", "3"};
    public static final String[] BITOP_MMLARMS_TB_ID = {"4150", "4"};
    public static final String[] BITOP_RFQ_TB_ID = {"4150", "5"};
    public static final String[] PDCC_CBL_HISTORY_TB_ID = {"4150", "6"};
    public static final String[] PDCC_CPU_TB_ID = {"4150", "7"};
    public static final String[] CONNECTION_MONITORING_TB_ID = {"4150", "8"};
    public static final String[] BITOP_UNDERLYING_PRICE_TB_ID = {"4150", "9"};
    public static final String[] COMPANY_SUPERVISOR_MIT_ORDERS = {"4200", "1"};
    public static final String[] COMPANY_SUPERVISOR_MIT_TRADES = {"4200", "2"};

    static {
        keys.add(CROSS_HISTORY_TABLE_ID);
        keys.add(QUERY_TRADES_TABLE_ID);

        keys.add(PANEL_ID);
        keys.add(INFO_ID);

        keys.add(CONFIRM_TABLE_ID);
        keys.add(CONFIRM_PANEL_ID);
        keys.add(SIMULATOR_TB_ID);

        keys.add(FX_ORDER_TB_ID);
        keys.add(ORDERS_ID);
        keys.add(FX_TRADES_TB_ID); // trades
        keys.add(TRADES_ID); // trades

        keys.add(POSITION_TB_ID); // positions

        keys.add(CAREORDER_TB_ID); // careorder
        keys.add(HISTORY_CAREORDER_TB_ID);

        keys.add(ADM_TRADER_MARKET_CLASSES_TB_ID);
        keys.add(ADM_TRADER_INSTRUMENT_CLASSES_TB_ID);
        keys.add(FX_ADM_TRADER_TB_ID); // admTrader
        keys.add(ADM_TRADER_TB_ID);

        keys.add(FX_GENERAL_COLLATERAL);
        keys.add(GENERAL_COLLATERAL);

        keys.add(FX_GENERAL_COLLATERAL_DEFINITION); // generalCollateral
        keys.add(GENERAL_COLLATERAL_DEFINITION);

        keys.add(FX_CAREORDER_TB_ID);
        keys.add(CREDIT_LINE);

        keys.add(MAIL);

        keys.add(FX_BASKET_TB_ID);
        keys.add(BASKET_TB_ID);
        keys.add(FX_HISTORY_BASKET_TB_ID);
        keys.add(HISTORY_BASKET_TB_ID);

        keys.add(TRANSACTIONS_TABLE);
        keys.add(FILE_REPORTING_TABLE);
        keys.add(TRANSACTION_ACTIVITY_TABLE);
        keys.add(FX_TRANSACTIONS_TABLE);
        keys.add(TP_TRANSACTIONS_TABLE);
        keys.add(FX_FILE_REPORTING_TABLE);
        keys.add(TP_FILE_REPORTING_TABLE);
        keys.add(SCHEDULE_TASKS_TABLE);

        keys.add(FX_PRICE_INFO);
        keys.add(SC_PRICE_INFO);
        keys.add(DICTIONARY_SCROLL);
        keys.add(DICTIONARY_FIX);

        keys.add(TRXSUMMARY_TABLE);

        keys.add(MARKETS_STATISTICS_TB_ID);
        keys.add(UNDERLYNGS_STATISTICS_TB_ID);

        keys.add(BITOP_MMS_TB_ID);
        keys.add(PDCC_CBL_TB_ID);
        keys.add(PDCC_OL_TB_ID);
        keys.add(BITOP_MMLARMS_TB_ID);
        keys.add(BITOP_RFQ_TB_ID);
        keys.add(PDCC_CBL_HISTORY_TB_ID);
        keys.add(PDCC_CPU_TB_ID);
        keys.add(CONNECTION_MONITORING_TB_ID);
        keys.add(BITOP_UNDERLYING_PRICE_TB_ID);
        keys.add(COMPANY_SUPERVISOR_MIT_ORDERS);
        keys.add(COMPANY_SUPERVISOR_MIT_TRADES);
        // The map is created here, at the end of the static block, so getCachedColumns and
        // requestTableLayout must not be called before class initialisation completes.
        tablesByToolID = new HashMap();
    }

    /**
     * Constructs a new instance with the specified name, view context and tool
     * @param name the name
     * @param context the view context the component belongs to
     * @param toolID the tool_id to which the component is targeted
     */
    public TableLayoutCache(final String name, final SessionChannel context, final ToolIdentifier toolID) {
        super(name, context, toolID);
    }

    /**
     * Returns the columns for the specified table
     * @param table_id an array containing tool_id/table_id
     * @return a List of columns
     * @throws DescriptorException if the table is not valid
     */
    public static List getCachedColumns(final String[] table_id) throws DescriptorException {
        // Only {toolID, tableID} pairs are accepted; any other length is rejected before any
        // lookup. A null array throws NullPointerException here instead.
        if (table_id.length != 2)
            throw new DescriptorException();

        String toolID = table_id[0];

        // check if there is a map for the requested tool
        Map tableMap = (Map) tablesByToolID.get(toolID);

        // No request was ever made for this tool, so no table of it can be cached.
        if (tableMap == null)
            throw new DescriptorException();

        // check if there is an entry for the table (list must not be null)
        List columns = (List) tableMap.get(table_id[1]);

        // An empty list is treated the same as an absent one, so callers never receive a layout
        // with no columns.
        if (columns == null || columns.isEmpty())
            throw new DescriptorException();

        return columns;
    }

    /**
     * Sends a request for the table layout
     * @param table_id an array containing the tool_id and table_id
     * @throws DescriptorException if the table is invalid
     */
    public void requestTableLayout(final String[] table_id) throws DescriptorException {
        if (table_id.length != 2)
            throw new DescriptorException();

        String toolID = table_id[0];

        // check if there is a map for the requested tool
        Map tableMap = (Map) tablesByToolID.get(toolID);

        // The per-tool map is created before the request is sent because handleLayoutResponse
        // looks it up without a null check.
        if (tableMap == null) {
            tableMap = new HashMap();
            tablesByToolID.put(toolID, tableMap);
        }

        String tableID = table_id[1];

        // don't request the new layout if we already have it
        List columns = (List) tableMap.get(tableID);

        // A cached list, even an empty one, counts as present, so a table is requested at most
        // once while its entry remains.
        if (columns != null)
            return;

        // lock the component
        listener.lock(this);

        // prepare properties for the message
        String inquireProps = new StringBuffer().append(FIELD_TOOLID).append(Constants.KEY_VALUE_SEPARATOR).append(toolID).append(Constants.FIELD_SEPARATOR).append(FIELD_TABLEID).append(Constants.KEY_VALUE_SEPARATOR).append(tableID).toString();

        // prepare the inquire message
        InquireMessage layoutRequest = new InquireMessage(unit.copy(), new String[]{TableLayoutCache.INQUIRE_TABLE_LAYOUT_NEW, inquireProps});

        // send the request
        listener.send(this, layoutRequest);
    }

    /**
     * Every locked request must be unlocked on both the success and failure paths, otherwise the
     * component stays locked.
     */
    @Override
    public void onInquireData(final InquireMessageData response) {
        boolean success = response.isResult();
        listener.log(Level.INFO, response.toString());

        if (success) {
            // The response echoes ToolID and TableID, which select where the columns are stored,
            // so a reply can be matched without tracking which request it answers.
            Properties props = PropertyParser.parse(response.getData(), Constants.FIELD_SEPARATOR);

            // get keys
            String toolID = props.getProperty(FIELD_TOOLID);
            String tableID = props.getProperty(FIELD_TABLEID);

            String columnData = props.getProperty(FIELD_COLUMN_DATA);

            // A successful response without FieldData caches nothing, and getCachedColumns will
            // keep throwing for that table.
            if (columnData != null) {
                List columns = PropertyParser.split(columnData, Constants.LIST_SEPARATOR);

                // update local data
                Map tables = (Map) tablesByToolID.get(toolID);

                // Throws NullPointerException if the response carries a tool id that
                // requestTableLayout never registered.
                tables.put(tableID, columns);
            }

            // unlock the component so that the columns can be accessed
            listener.unlock(this);
        } else
            // unlock the component even if there was an error
            listener.unlock(this);
    }

    @Override
    public void onInquireNotify(final InquireMessageNotify requestMsg) {
        // Only an unsuccessful request unlocks; a successful one is unlocked by
        // handleLayoutResponse.
        if (!requestMsg.isResult()) {
            // unlock the component even if there was an error
            listener.unlock(this);
        }
    }

    /**
     * A failure for one key is logged and the loop continues, so one bad pair does not stop the
     * remaining requests.
     */
    public void init() {
        for (int i = 0; i < keys.size(); ++i) {
            String k[] = (String[]) keys.get(i);
            try {
                requestTableLayout(k);
            } catch (DescriptorException e) {
                e.printStackTrace();
            }
        }

    }
}
