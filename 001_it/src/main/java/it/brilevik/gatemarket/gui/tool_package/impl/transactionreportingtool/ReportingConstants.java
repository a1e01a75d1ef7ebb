package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Names, labels, value lists and message types of the transaction reporting tool (001's generation).
 * No file holds their texts: labels are their keys' words, field names the FIX names the panels
 * use for them, and codes the plainest that keep their callers apart. load() reads the tool's icons
 * from its settings file.
 */
public class ReportingConstants {

    public static boolean test = false;
    public static final String LOG_NAME = "TransactionReporting";
    public static final String SERVICE_ID = "120";
    public static final String SEP = "\\";
    public static final String EMPTY_VALUE = "";
    public static final String ALL_VALUE = "ALL";

    // message types
    public static final String INQUIRE_SYSTEM_MEMBERS = "Inquire.System.Members";
    public static final String NOTIFY_SYSTEM_MEMBERS = "Notify.System.Members";
    public static final String MEMBER_OPEN_TYPE = "Subscribe.TRS.MemberOpen";
    public static final String MEMBER_INFO_TYPE = "Inquire.TRS.MemberInfo";
    public static final String MEMBER_SUBSCRIBE_TYPE = "Subscribe.TRS.MemberInfo";
    public static final String MEMBER_ACTIVATE_TYPE = "Inquire.TRS.MemberActivate";
    public static final String MEMBER_FORCE_TYPE = "Inquire.TRS.MemberForce";
    public static final String MEMBER_SEND_TYPE = "Subscribe.TRS.MemberSend";
    public static final String PARAM_REQUEST_TYPE = "Inquire.TRS.ParamRequest";
    public static final String MEMBER_FIELD_TYPE = "Inquire.TRS.MemberField";
    public static final String MEMBER_CLOSE_TYPE = "Inquire.TRS.MemberClose";
    public static final String MEMBER_CLOSE_SUBSCRIBE_TYPE = "Subscribe.TRS.MemberClose";
    public static final String MEMBER_LIST_TYPE = "Inquire.TRS.MemberList";
    public static final String MAP_TYPE = "Inquire.TRS.Map";
    public static final String MEMBER_MAP_TYPE = "Submit.TRS.MemberMap";
    public static final String FILE_UPLOAD_TYPE = "Submit.TRS.FileUpload";
    public static final String MULTI_PARAM_TYPE = "Submit.TRS.MultiParam";
    public static final String FORCE_SEND_TYPE = "Submit.TRS.ForceSend";
    public static final String SIMPLE_TYPE = "Submit.TRS.Simple";
    public static final String TRADE_MESSAGE_TYPE = "Trade";

    // message and property fields
    public static final String F_OPERATION = "Operation";
    public static final String FIELD_NAME_KEY = "FieldName";
    public static final String FIELD_VALUE_KEY = "FieldValue";
    public static final String SCOPE_KEY = "Scope";
    public static final String PARAM_KEY = "Param";
    public static final String NAME_KEY = "Name";
    public static final String FIRST_PARAM_KEY = "FirstParam";
    public static final String SECOND_PARAM_KEY = "SecondParam";
    public static final String MARKET_KEY = "Market";
    public static final String SETTING_KEY = "Setting";
    public static final String REPORT_ID_KEY = "ReportID";
    public static final String REPORT_PARAMS_KEY = "ReportParams";
    public static final String FILE_NAME = "FileName";
    public static final String WINDOW_PROPERTY = "Window";
    public static final String GTABLE_SETTINGS = "GTableSettings";
    public static final String DIVIDER_LOCATION = "DividerLocation";
    public static final String TOGGLE_VIEW = "ToggleView";
    public static final String FOREGROUND_KEY_PREFIX = "Foreground";

    // transaction fields
    public static final String USER_NAME = "UserName";
    public static final String TRX_ID = "TrxID";
    public static final String STRIKE_PRICE = "StrikePrice";
    public static final String STATUS = "Status";
    public static final String SOURCE = "Source";
    public static final String SIDE = "Side";
    public static final String SECURITY_ID_SOURCE = "SecurityIDSource";
    public static final String SECURITY_ID = "SecurityID";
    public static final String QTY = "Qty";
    public static final String PRICE = "Price";
    public static final String PARTY_ID_SOURCE = "PartyIDSource";
    public static final String PARTY_ID = "PartyID";
    public static final String MARKET = "Market";
    public static final String EXCHANGE_CODE = "ExchangeCode";
    public static final String CURRENCY = "Currency";
    public static final String CFI_CODE = "CFICode";
    public static final String CAPACITY = "Capacity";
    public static final String CANC_FLAG = "CancFlag";
    public static final String FROM_TO_COLUMN = "FromTo";
    public static final String SYMBOL_COLUMN = "Symbol";
    public static final String HIDDEN_SOURCE = "Hidden";
    public static final String EXCHANGE_SOURCE_VALUE = "Exchange";

    // the trade report form's fields
    public static final String KEY_SECURITY_ID = "SecurityID";
    public static final String KEY_SECURITY_ID_SOURCE = "SecurityIDSource";
    public static final String KEY_LAST_PX = "LastPx";
    public static final String KEY_LAST_QTY = "LastQty";
    public static final String KEY_LAST_MKT = "LastMkt";
    public static final String KEY_TRADE_DATE = "TradeDate";
    public static final String KEY_TRANSACT_TIME = "TransactTime";
    public static final String KEY_TIMEZONE_OFFSET = "TimezoneOffset";
    public static final String KEY_SIDE = "Side";
    public static final String KEY_CURRENCY = "Currency";
    public static final String KEY_EXEC_ID = "ExecID";
    public static final String KEY_PARTY_ID = "PartyID";
    public static final String KEY_PARTY_ID_SOURCE = "PartyIDSource";
    public static final String KEY_ACCOUNT = "Account";
    public static final String KEY_ACCT_ID_SOURCE = "AcctIDSource";
    public static final String KEY_ORDER_CAPACITY = "OrderCapacity";
    public static final String KEY_TRADE_REPORT_TRANS_TYPE = "TradeReportTransType";
    public static final String KEY_CFI_CODE = "CFICode";
    public static final String KEY_MATURITY_DATE = "MaturityDate";
    public static final String KEY_STRIKE_PRICE = "StrikePrice";
    public static final String KEY_EXCHANGE_CODE = "ExchangeCode";

    // the scheduled task form's fields
    public static final String KEY_NAME = "Name";
    public static final String KEY_DESCRIPTION = "Description";
    public static final String KEY_START_DATE = "StartDate";
    public static final String KEY_END_DATE = "EndDate";
    public static final String KEY_START_TIME = "StartTime";
    public static final String KEY_END_TIME = "EndTime";
    public static final String KEY_FREQUENCY_TYPE = "FrequencyType";
    public static final String KEY_FREQUENCY_INTERVAL = "FrequencyInterval";
    public static final String KEY_RECOVERY_ATTEMPTS = "RecoveryAttempts";
    public static final String KEY_RECOVERY_INTERVAL = "RecoveryInterval";
    public static final String KEY_SEND_MODE = "SendMode";
    // the key of a member's tasks list (its tasks window's rows)
    public static final String KEY_TASK_ID = "TaskID";
    public static final String FREQ_TYPE_IMMEDIATE = "Immediate";
    public static final String FREQ_TYPE_ONCE = "Once";
    public static final String FREQ_TYPE_DAILY = "Daily";
    public static final String FREQ_TYPE_WEEKLY = "Weekly";
    public static final String FREQ_TYPE_DISABLED = "Disabled";
    public static final String INTERVAL_TYPE_DAILY = FREQ_TYPE_DAILY;
    public static final String INTERVAL_TYPE_WEEKLY = FREQ_TYPE_WEEKLY;
    public static final String[] FREQUENCY_TYPES = {FREQ_TYPE_IMMEDIATE, FREQ_TYPE_ONCE, FREQ_TYPE_DAILY, FREQ_TYPE_WEEKLY, FREQ_TYPE_DISABLED};
    public static final int DEFAULT_DIALOG_TYPE = 0;
    public static final int ALTERNATE_DIALOG_TYPE = 1;

    // views
    public static final String TRANSACTIONS_VIEW = "Transactions";
    public static final String TRANSACTIONS_ACTIVITY_VIEW = "Transactions activity";
    public static final String TRX_SUMMARY_VIEW = "Trx summary";
    public static final String FILES_VIEW = "Files";
    public static final Dimension TABLE_PREFERRED_SIZE = new Dimension(600, 300);
    public static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(500, 200);

    // labels
    public static final String ACTIVE = "Active";
    public static final String TRX_DATE = "Trx date";
    public static final String INSERT_DATE = "Insert date";
    public static final String LAST_UPD_DATE = "Last upd date";
    public static final String MATURITY_DATE = "Maturity date";
    public static final String LB_ACCOUNT = "Account";
    public static final String BUTTON_OK = "Ok";
    public static final String BUTTON_CANCEL = "Cancel";
    public static final String BUTTON_SAVE_AS_TEMPLATE = "Save as template";
    public static final String LABEL_OK = "Ok";
    public static final String LABEL_CANCEL = "Cancel";
    public static final String LABEL_KEEP_WINDOW_OPENED = "Keep window opened";
    public static final String LABEL_SECURITY_ID = "Security ID";
    public static final String LABEL_SECURITY_ID_SOURCE = "Security ID source";
    public static final String LABEL_LAST_PX = "Last px";
    public static final String LABEL_LAST_QTY = "Last qty";
    public static final String LABEL_LAST_MKT = "Last mkt";
    public static final String LABEL_TRADE_DATE = "Trade date";
    public static final String LABEL_TRANSACT_TIME = "Transact time";
    public static final String LABEL_TIMEZONE_OFFSET = "Timezone offset";
    public static final String LABEL_SIDE = "Side";
    public static final String LABEL_CURRENCY = "Currency";
    public static final String LABEL_EXEC_ID = "Exec ID";
    public static final String LABEL_PARTY_ID = "Party ID";
    public static final String LABEL_PARTY_ID_SOURCE = "Party ID source";
    public static final String LABEL_ACCT_ID_SOURCE = "Acct ID source";
    public static final String LABEL_ORDER_CAPACITY = "Order capacity";
    public static final String LABEL_TRADE_REPORT_TRANS_TYPE = "Trade report trans type";
    public static final String LABEL_CFI_CODE = "CFI code";
    public static final String LABEL_MATURITY_DATE = "Maturity date";
    public static final String LABEL_STRIKE_PRICE = "Strike price";
    public static final String LABEL_EXCHANGE_CODE = "Exchange code";
    public static final String LABEL_SCHEDULE_TASK = "Schedule task";
    public static final String LABEL_START_DATE = "Start date";
    public static final String LABEL_END_DATE = "End date";
    public static final String LABEL_START_TIME = "Start time";
    public static final String LABEL_END_TIME = "End time";
    public static final String LABEL_EVERY = "Every";
    public static final String LABEL_DAYS = "Days";
    public static final String LABEL_RECOVERY_ATTEMPTS = "Recovery attempts";
    public static final String LABEL_RECOVERY_INTERVAL = "Recovery interval";
    public static final String LABEL_MONDAY = "Monday";
    public static final String LABEL_TUESDAY = "Tuesday";
    public static final String LABEL_WEDNESDAY = "Wednesday";
    public static final String LABEL_THURSDAY = "Thursday";
    public static final String LABEL_FRIDAY = "Friday";
    public static final String LABEL_SATURDAY = "Saturday";
    public static final String LABEL_SUNDAY = "Sunday";
    public static final String TITLE_DAILY_INTERVAL = "Daily interval";
    public static final String TITLE_WEEKLY_INTERVAL = "Weekly interval";

    // value lists (the words the later generation's bundle gives the same choices)
    public static final List SIDES = Arrays.asList(new String[]{"Buy", "Sell"});
    public static final List SIDE_VALUES = SIDES;
    public static final List SECURITY_ID_SOURCES = Arrays.asList(new String[]{"ISIN", "Symbol"});
    public static final List SECURITY_ID_SOURCE_VALUES = SECURITY_ID_SOURCES;
    public static final List PARTY_ID_SOURCES = Arrays.asList(new String[]{"BIC", "MIC", "Proprietary"});
    public static final List PARTY_ID_SOURCE_VALUES = PARTY_ID_SOURCES;
    public static final List ACCT_ID_SOURCES = Arrays.asList(new String[]{"BIC", "Other"});
    public static final List ORDER_CAPACITIES = Arrays.asList(new String[]{"Agency", "Principal"});
    public static final List CAPACITY_VALUES = ORDER_CAPACITIES;
    public static final List TRADE_REPORT_TRANS_TYPES = Arrays.asList(new String[]{"New", "Cancel"});
    public static final List CANC_FLAG_VALUES = Arrays.asList(new String[]{"N", "Y"});
    public static final List STATUS_VALUES = Arrays.asList(new String[]{"Ok", "Stored", "Processing", "Waiting resp", "Error on target", "Error on service", "Deleted"});
    public static final List SOURCE_VALUES = Arrays.asList(new String[]{EXCHANGE_SOURCE_VALUE, "Manual", "File", "FIX", "File sftp", "Service", HIDDEN_SOURCE});
    public static final List CFI_CODES = Arrays.asList(new String[]{"ESXXXX", "DBXXXX", "OCXXXX", "FFXXXX"});
    public static final List FILE_NAMES = new ArrayList();
    public static final List TIMEZONE_OFFSETS = new ArrayList();
    public static final String[] CURRENCIES;

    public static ImageIcon ROOT_ICON;
    public static ImageIcon ODD_ROW_ICON;
    public static ImageIcon EVEN_ROW_ICON;

    static {
        // every currency of the installed locales, once each, sorted, after a blank choice
        List codes = new ArrayList();
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            try {
                String code = Currency.getInstance(locales[i]).getCurrencyCode();
                if (!codes.contains(code)) codes.add(code);
            } catch (Exception e) {
                // a locale without a country has no currency
            }
        }
        Collections.sort(codes);
        codes.add(0, EMPTY_VALUE);
        CURRENCIES = (String[]) codes.toArray(new String[codes.size()]);
        DecimalFormat offset = new DecimalFormat("+00;-00");
        for (int i = -12; i <= 14; i++) TIMEZONE_OFFSETS.add(offset.format(i));
    }

    /** Reads the tool's settings file (its line in DockConfig) and the icons it names. */
    public static void load(String toolId) {
        ResourceLoader.load(toolId);
        ROOT_ICON = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_ICON_ROOT");
        ODD_ROW_ICON = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_ICON_MEMBER2");
        EVEN_ROW_ICON = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_ICON_MEMBER");
    }

    /** The market the reporting service runs on: the tool has no market of its own. */
    public static String getMarketId() {
        return ALL_VALUE;
    }

    /** type, server and code joined by SEP, e.g. "Inquire.TRS.MemberInfo\GATEWAY\MEMBER1". */
    public static String buildObjectId(String type, String server, String code) {
        return new StringBuffer().append(type).append(SEP).append(server).append(SEP).append(code).toString();
    }

    /** Appends each entry as key, keySeparator, value, entrySeparator, then empties the map. */
    public static void appendMap(Map map, StringBuffer buffer, char keySeparator, char entrySeparator) {
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            buffer.append(entry.getKey()).append(keySeparator).append(entry.getValue()).append(entrySeparator);
        }
        clearMap(map);
    }

    /** Shows the message and, under it, each parameter as "name: value" (JOptionPane message and option types). */
    public static void showMessage(Component owner, String caption, Map params, String message, int messageType, int optionType) {
        StringBuffer text = new StringBuffer(message);
        if (params != null) {
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        JOptionPane.showOptionDialog(owner, text.toString(), caption, optionType, messageType, null, null, null);
    }

    /** Empties a map; a null map is ignored. */
    public static void clearMap(Map map) {
        if (map != null) map.clear();
    }

    /** Empties a report's parameter map. */
    public static void clearParams(Map params) {
        clearMap(params);
    }

    /** Empties a form's map of components, field name to component. */
    public static void releaseComponents(Map components) {
        clearMap(components);
    }
}
