package unnamed;

import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Global settings. The static block sets fixed values, and loadConfig overwrites the rest each
 * time it runs.
 */
public class Constants
{
    public static Locale textLocale;
    public static String defaultWorkspace;
    public static String fileLanguage;
    public static int virtualDesktopCols;
    public static int virtualDesktopRows;
    public static String mainLogFile;
    public static String mainLogLevel;
    public static String deskLogFile;
    public static String deskLogLevel;
    public static String toolLogFile;
    public static String toolLogLevel;
    public static boolean toolSaveLog;
    public static String redirectConsole;
    public static String menuConfigFile;
    public static char fieldNameSeparator;
    public static char fieldDescSeparator;
    public static char fieldTypeSeparator;
    public static char diamondChar;
    public static char equalsSign;
    public static char semicolonSign;
    public static char equalChar;
    public static char commaChar;
    public static char semicolonChar;
    public static char colonChar;
    public static char dotChar;
    public static char markChar;
    public static char fieldSepChar;
    public static ImageIcon logoIcon;
    public static ImageIcon windowLogoIcon;
    public static ImageIcon traderPathIcon;
    public static ImageIcon loginLogoIcon;
    public static ImageIcon logo207Icon;
    public static ImageIcon logo155Icon;
    public static ImageIcon lockOnIcon;
    public static ImageIcon lockOffIcon;
    public static Font DEFAULT_FONT;
    public static ImageIcon gatelabIcon;
    public static ImageIcon netOffIcon;
    public static int metaClass;
    public static int marketClass;
    private static Map toolRegistry;
    public static boolean logFrameOn;
    public static String debugLevels[];
    public static int maxGcWindows;
    public static int gcTimer;
    public static String gcForced;
    public static boolean saveEnvironmentsOnExit;
    public static boolean autoSaveWindowsOnClose;
    public static String autoLogoutTime;
    public static final String endOfDayTime = "23:59:59";
    public static String globalOptionPanels[];
    public static ImageIcon smallDictionaryIcon;
    public static ImageIcon dictionaryIcon;
    public static ImageIcon optionsIcon;
    public static ImageIcon infoIcon;
    public static ImageIcon ipIcon;
    public static ImageIcon enabledLockIcon;
    public static ImageIcon enabledLockOpenIcon;
    public static boolean dictionaryShowFilter;
    public static boolean dictionaryFilteredColor;
    public static long closeConnectionTimeout;
    private static Object iconLock = new Object();
    private static boolean applicationTpl;
    private static Properties settings;

    // Separators of the key=value;key=value texts sent to and read from the servers, and of the
    // settings the tools save: under the name each caller gives them.
    public static final char KEY_VALUE_SEPARATOR = '=', VALUE_SEPARATOR = '=', TAG_VALUE_SEPARATOR = '=', KEY_SEPARATOR = '=',
        SEMI_COLON = '=', ITEM_VALUE_SEPARATOR = '=', PROPERTY_VALUE_SEPARATOR = '=', KEY_VALUE_SEP = '=',
        FIELD_KEY_VALUE_SEPARATOR = '=', NAME_VALUE_SEP = '=', NAME_SEPARATOR = '=', NAME_SEP = '=', VALUE_SEP = '=',
        EQUALS = '=', EQUAL = '=', EQUAL_SIGN = '=', ASSIGNMENT = '=', STATE_VALUE_SEPARATOR = '=', PARAM_KEY_VALUE_SEPARATOR = '=',
        SETTING_VALUE_SEPARATOR = '=', PROPERTY_ASSIGN = '=', NAME_VALUE_SEPARATOR = '=',
        FIELD_VALUE_SEPARATOR = '=', KEYVALUE_SEPARATOR = '=',
        DATA_VALUE_SEPARATOR = '=', SETTINGS_VALUE_SEPARATOR = '=', MESSAGE_VALUE_SEPARATOR = '=',
        DATA_KEY_VALUE_DELIMITER = '=', VALUE_DELIMITER = '=', ITEM_DELIMITER = '=', STRATEGY_KEY_VALUE_SEPARATOR = '=',
        PROPERTY_EQUAL_SIGN2 = '=', FILTER_VALUE_SEPARATOR = '=', STGY_PARAM_DELIMITER = '=', ITEM_SEPRATOR = '=',
        EQUALS_SEPARATOR = '=', keyValueSeparator = '=', valueSeparator = '=',
        // a future's date and its amount in the pricing settings, as the supervisor's twin panel writes them
        FILED_SEPARATOR = '=';
    public static final char FIELD_SEPARATOR = ';', ENTRY_SEPARATOR = ';', PAIR_SEPARATOR = ';', PROPERTY_SEPARATOR = ';',
        COMPONENT_SEPARATOR = ';', SEPARATOR = ';', FIELD_SEP = ';', PROP_SEPARATOR = ';',
        FIELD_DELIMITER = ';', RECORD_END = ';', ITEM_END = ';', ENTRY_END = ';', FIELD_END = ';', TAG_END = ';',
        PROPERTY_END = ';', PAIR_DELIMITER = ';', RECORD_DELIMITER = ';', UNIT_FIELD_SEPARATOR = ';', STATE_ENTRY_SEPARATOR = ';',
        PARAM_SEPARATOR = ';', BODY_SEPARATOR = ';', fieldSeparator = ';', pairSeparator = ';',
        SETTING_SEPARATOR = ';', SETTINGS_SEPARATOR = ';', ENTRY_TERMINATOR = ';', FIELD_TERMINATOR = ';', DELIMITER = ';',
        BS = ';', PARAM_TERMINATOR = ';', DATA_SEPARATOR = ';', END = ';', REPLY_DELIMITER = ';', PROPERTY_DELIMITER = ';',
        RESPONSE_DELIMITER = ';', RESPONSE_SEPARATOR = ';', DATA_ENTRY_DELIMITER = ';', DATA_FIELD_SEPARATOR = ';',
        DATA_PAIR_SEPARATOR = ';',
        MESSAGE_FIELD_SEPARATOR = ';', SETTINGS_PAIR_SEPARATOR = ';', FILTER_FIELD_SEPARATOR = ';', STGY_LIST_DELIMITER = ';',
        STRATEGY_SEPARATOR = ';', PROPERTIES_SEPARATOR = ';', LIST_SEPRATOR = ';',
        MIX_SEPARATOR = ';', PARAMETER_SEPARATOR = ';', RECORD_SEPARATOR = ';', SETTINGS_MODE = ';';
    public static final char LIST_SEPARATOR = ',', COORDINATE_SEPARATOR = ',', POINT_SEPARATOR = ',', LIST_DELIMITER = ',',
        ID_SEPARATOR = ',', FOLIO_SEPARATOR = ',', SERVER_SEPARATOR = ',', SEGMENT_DELIMITER = ',', STGY_SERVER_SEPARATOR = ',',
        COMMA = ',', FIELD_LIST_SEPARATOR = ',', COLUMN_DATA_SEPARATOR = ',',
        LOCATION_SEPARATOR = ',';
    /** Nested in a value: never the outer '=' or ';'. */
    public static final char INNER_KEY_VALUE_SEPARATOR = ':', NESTED_KEY_VALUE_SEPARATOR = ':', INNER_VALUE_SEPARATOR = ':',
        SUB_LIST_SEPARATOR = ':', INNER_FIELD_SEPARATOR = '|', NESTED_FIELD_SEPARATOR = '|', ELEMENT_SEPARATOR = '|',
        ROW_SEPARATOR = '|', INSTRUMENT_SEPARATOR = '|', ITEM_SEPARATOR = '|', USER_SEPARATOR = '|',
        GROUP_SEPARATOR = '\u001D',
        HIDDEN_SEPARATOR = '\u0001', SORT_SEPARATOR = '\u0002', EQUALS_REPLACEMENT = '\u0014', FS_REPLACEMENT = '\u0014',
        RS_REPLACEMENT = '\u0015', LABEL_SEPARATOR = ':', labelSeparator = ':', CODE_SEPARATOR = ':',
        ERROR_PREFIX_SEPARATOR = ':', RESPONSE_ALT_SEPARATOR = ':', INSTRUMENT_MARKET_SEPARATOR = '@',
        WINDOW_TYPE_SEPARATOR = '_', PART_DELIMITER = '.', WILDCARD = '*', WILDCARD_CHAR = '*', MATCH_ALL = '*';
    /** A parameter list inside a field's value (the underlyings' Params): the desk's equalChar and semicolonChar. */
    public static final char PARAM_NAME_SEP = '\u001C', PARAM_SEP = '\u001E';
    public static final char PARAM_VALUE_SEPARATOR = PARAM_NAME_SEP, PARAMS_KEYVALUE_SEPARATOR = PARAM_NAME_SEP,
        PARAMS_VALUE_SEPARATOR = PARAM_NAME_SEP, PARAM_FIELD_SEPARATOR = PARAM_SEP, PARAMS_ENTRY_SEPARATOR = PARAM_SEP,
        PARAMS_PAIR_SEPARATOR = PARAM_SEP;
    /** The control characters that separate the parts of a table's saved settings. */
    public static final char SEPARATOR_CHAR_ONE = '\u001C', SEPARATOR_CHAR_TWO = '\u001D', SEPARATOR_CHAR_THREE = '\u001E',
        SEPARATOR_CHAR_FOUR = '\u001F', SEPARATOR_CHAR_FIVE = '\u001B', SEPARATOR_CHAR_SIX = '\u001A';
    /** Around the value of a request field or a saved setting: name=value; */
    public static final char VALUE_START = '=', VALUE_BEGIN = '=', VALUE_OPEN = '=', FIELD_START = '=', FIELD_OPEN = '=',
        FIELD_MARKER = '=', VALUE_END = ';', VALUE_CLOSE = ';', FIELD_CLOSE = ';';
    /** Brackets around a market maker's answer: <answer>. */
    public static final char ANSWER_START = '<', ANSWER_END = '>';
    /** Around the value of a saved setting's field, as the gateway stores them: name=value; (userName, wndID, Item, Data). */
    public static final char OPEN_DELIMITER = '=', CLOSE_DELIMITER = ';';
    /** Options of inquire, subscribe and submit requests (their third item). */
    public static final int SUBSCRIPTION_MODE = 1, SUBSCRIBE_MODE = 1, SUBSCRIBE_FLAG = 1, DELIVERY_MODE = 1,
        DEFAULT_QUALIFIER = 1, DEFAULT_MODE = 1, DEFAULT_SUBSCRIPTION_TYPE = 1, SUBSCRIPTION_FLAG = 1, SUBSCRIPTION_TYPE = 1,
        SUBSCRIBE_TYPE = 1, SUBSCRIBE_OPTION = 1, SUBSCRIBE_OPTIONS = 1, BOOK_REQUEST_TYPE = 1, NoForward_ONCE = 1,
        REQUEST_MODE = 1, submitProtocol = 1, SUBMIT_OPTION = 1, SUBMIT_REQUEST_TYPE = 1, SUBMIT_CODE = 1,
        INQUIRE_REQUEST_TYPE = 1, EXPANDED_TRADES_TYPE = 1, TIMEOUT = 1, REQUEST_TIMEOUT = 1, SUBSCRIBE_INTERVAL = 1,
        RELOAD_PERIOD = 60, MAX_DEPTH = 100;
    /** Shown for a null element of a set type (SubSetMarket and SubSetInstrument). */
    public static final char NULL_TEXT = '\u25CA', NULL_SYMBOL = '\u25CA';
    public static final String INSTRUMENT = "INSTRUMENT", FOOTER_TEXT = "",
        STARTUP_TITLE = "Loading tools...", DIALOG_HEADER = "Status";
    public static final Locale MESSAGES_BASE = new Locale("en", "US");

    // Settings under the names their readers use, set by loadConfig.
    public static Locale LOCALE;
    public static int rows, deskRows, DESK_ROWS, columns, deskColumns, DESK_COLUMNS;
    public static String logLevel, logLevelName, logFileName, menuConfig, TITLE_SUFFIX, titleSuffix, APPLICATION_NAME, APP_TITLE;
    public static boolean logEnabled, startMaximized, AUTOSAVE_DEFAULT, COLOR_FILTER_ENABLED, SHOW_CONNECTION_IN_TITLE,
        useSubscriberManager;
    public static String LOG_LEVELS[], OPTION_PANELS[], OPTION_TABS[];
    public static ImageIcon APP_ICON, APP_IMAGE_ICON, appIcon, frameIcon, LOGO_ICON, aboutIcon, DEFAULT_TOOL_LOGO,
        ADMIN_TOOL_LOGO, TITLE_ICON, HEADER_ICON, splashIcon, providerIcon, LOCK_ICON, LOCK_SELECTED_ICON, CHECKED_ICON,
        UNCHECKED_ICON, INFO_ICON, ICON_DICTIONARY, DICTIONARY_MARK, ICON_MARKETS, ICON_MARKET, ICON_EXTRA;

    public Constants()
    {
    }

    public static String lookupString(String key)
    {
        return ContextTimings.getLocalProperty(key);
    }

    public static void logEvent(String key, String value)
    {
        ContextTimings.setLocalProperty(key, value);
    }

    /**
     * Fails with RuntimeException on a null path or unreadable file. A malformed number in an
     * integer setting throws NumberFormatException, leaving fields read before it already updated.
     */
    public static void loadConfig(String s)
    {
        Properties properties = readProperties(s);
        // Cleared on every call, so tools from an earlier load are dropped.
        toolRegistry = new HashMap();

        defaultWorkspace = properties.getProperty("DEFAULT_WORKSPACE");
        fileLanguage = properties.getProperty("FILE_LANGUAGE");
        mainLogFile = properties.getProperty("MAIN_LOG_FILE");
        mainLogLevel = properties.getProperty("MAIN_LOG_LEVEL");
        if(mainLogLevel == null) mainLogLevel = "FINEST";
        deskLogFile = properties.getProperty("DESK_LOG_FILE");
        deskLogLevel = properties.getProperty("DESK_LOG_LEVEL");
        if(deskLogLevel == null) deskLogLevel = "FINEST";
        toolLogFile = properties.getProperty("TOOL_LOG_FILE");
        toolLogLevel = properties.getProperty("TOOL_LOG_LEVEL");
        if(toolLogLevel == null) toolLogLevel = "FINEST";
        redirectConsole = properties.getProperty("REDIRECT_CONSOLE");
       
        String sep = properties.getProperty("SEP_FIELD_NAME");
        
        // The value is a decimal code, not the character itself. "65" gives 'A', and the cast
        // keeps only the low 16 bits.
        if(sep != null) fieldNameSeparator = (char)Integer.parseInt(sep);
        else fieldNameSeparator = '\u001C';
      
        sep = properties.getProperty("SEP_FIELD_DESC");
        
        if(sep != null) fieldDescSeparator = (char)Integer.parseInt(sep);
        else fieldDescSeparator = '\u001D';
        
        sep = properties.getProperty("SEP_FIELD_TYPE");
        
        if(sep != null) fieldTypeSeparator = (char)Integer.parseInt(sep);
        else fieldTypeSeparator = '\u001E';

        String dvString = properties.getProperty("DEBUG_VALUE");
     
        if(dvString == null) debugLevels = (new String[] {
                "OFF", "FINEST", "FINER", "FINE", "CONFIG", "INFO", "WARNING", "SEVERE"
            });
        else {
            // Comma-separated list.
            List lst = PropertyParser.split(dvString, ',');
            debugLevels = (String[])lst.toArray(new String[lst.size()]);
        }
        String mWin = properties.getProperty("MAX_GC_WINDOWS");
       
        if(mWin != null) maxGcWindows = Integer.parseInt(mWin);
        else maxGcWindows = 10;
      
        mWin = properties.getProperty("GC_TIMER");
        if(mWin != null) gcTimer = Integer.parseInt(mWin);
        else gcTimer = 5000;
      
        mWin = properties.getProperty("GC_FORCED");
        if(mWin != null) gcForced = mWin;
        else gcForced = "Y";
       
        mWin = properties.getProperty("CHAR_EQUAL");
        
        if(mWin != null) equalChar = (char)Integer.parseInt(mWin);
        else equalChar = '\u001C';
       
        mWin = properties.getProperty("CHAR_COMMA");
       
        if(mWin != null) commaChar = (char)Integer.parseInt(mWin);
        else commaChar = '\u001D';
       
        mWin = properties.getProperty("CHAR_SEMICOLON");
        if(mWin != null) semicolonChar = (char)Integer.parseInt(mWin);
        else semicolonChar = '\u001E';
      
        mWin = properties.getProperty("CHAR_DOT");
      
        if(mWin != null) dotChar = (char)Integer.parseInt(mWin);
        else dotChar = '\033';
       
        mWin = properties.getProperty("CHAR_COLON");
       
        if(mWin != null) colonChar = (char)Integer.parseInt(mWin);
        else colonChar = '\037';
       
        mWin = properties.getProperty("CHAR_FIELD_SEP");
       
        if(mWin != null) fieldSepChar = (char)Integer.parseInt(mWin);
        else fieldSepChar = '\032';
       
        mWin = properties.getProperty("CHAR_MARK");
       
        if(mWin != null) markChar = (char)Integer.parseInt(mWin);
        else markChar = '\031';
        
        mWin = properties.getProperty("META_CLASS");
        if(mWin != null) metaClass = Integer.parseInt(mWin);
        else metaClass = 0;
       
        mWin = properties.getProperty("MARKET_CLASS");
        if(mWin != null) marketClass = Integer.parseInt(mWin);
        else marketClass = 1;
       
        saveEnvironmentsOnExit = false;
       
        mWin = properties.getProperty("SAVE_ENVIRONMENTS_ON_EXIT");
        // Boolean.valueOf is true only for "true" in any case; anything else gives false.
        if(mWin != null) saveEnvironmentsOnExit = Boolean.valueOf(mWin).booleanValue();
       
        autoLogoutTime = properties.getProperty("AUTO_LOGOUT_TIME");
      
        autoSaveWindowsOnClose = false;
      
        mWin = properties.getProperty("AUTO_SAVE_WINDOWS_ON_CLOSE");
        if(mWin != null) autoSaveWindowsOnClose = Boolean.valueOf(mWin).booleanValue();
       
        toolSaveLog = false;
      
        mWin = properties.getProperty("TOOL_SAVE_LOG");
        if(mWin != null) toolSaveLog = Boolean.valueOf(mWin).booleanValue();
       
        // When absent, the timeout keeps its previous value, 0 on the first load. Only a malformed
        // value gets 30000.
        mWin = properties.getProperty("CLOSE_CONNECTION_TIMEOUT");
        if(mWin != null)
            try {
                closeConnectionTimeout = Long.parseLong(mWin);
            }
            catch(NumberFormatException numberformatexception) {
                closeConnectionTimeout = 30000L;
            }
       
        virtualDesktopCols = 3;
     
        mWin = properties.getProperty("VIRTUAL_DESKTOP_COLS");
     
        if(mWin != null) virtualDesktopCols = Integer.parseInt(mWin);
       
        virtualDesktopRows = 3;
       
        mWin = properties.getProperty("VIRTUAL_DESKTOP_ROWS");
       
        if(mWin != null) virtualDesktopRows = Integer.parseInt(mWin);
       
        // An absent key gives false.
        logFrameOn = (new Boolean(properties.getProperty("LOG_FRAME_ON"))).booleanValue();

        mWin = properties.getProperty("MENU_CONFIG_FILE");
       
        if(mWin != null) menuConfigFile = mWin;
        else menuConfigFile = "./etc/MenuFormat.config";

        mWin = properties.getProperty("gif_LOGO");
        if(mWin == null) mWin = "res/redarrow.gif";
     
        logoIcon = loadIcon(mWin);
        mWin = properties.getProperty("gif_WINDOW_LOGO");
     
        if(mWin == null) mWin = "res/wlogo.gif";
       
        windowLogoIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_TRADERPATH");
        
        if(mWin == null) mWin = "res/traderpath2.gif";
       
        traderPathIcon = loadIcon(mWin);
       
        // These three have no default path; whatever the property holds, null included, goes to
        // loadIcon.
        loginLogoIcon = loadIcon(properties.getProperty("gif_LOGO_LOGIN"));
       
        logo207Icon = loadIcon(properties.getProperty("gif_LOGO_207_40"));
      
        logo155Icon = loadIcon(properties.getProperty("gif_LOGO_155_30"));
       
        mWin = properties.getProperty("gif_GATELAB");
      
        if(mWin == null) mWin = "res/gatelab.gif";
      
        gatelabIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_LOCK_ON");
      
        if(mWin == null) mWin = "res/lock_on.gif";
      
        lockOnIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_LOCK_OFF");
       
        if(mWin == null) mWin = "res/lock_off.gif";
       
        lockOffIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_ENABLED_LOCK");
       
        if(mWin == null) mWin = "res/16x16/shadow/enabled_lock.png";
       
        enabledLockIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_ENABLED_LOCK_OPEN");
        if(mWin == null) mWin = "res/16x16/shadow/enabled_lock_open.png";
        enabledLockOpenIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_DICTIONARY");
      
        if(mWin == null) mWin = "res/allinstruments.gif";
     
        dictionaryIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_SMALL_ICON_DICTIONARY");
     
        if(mWin == null) mWin = "res/allinstruments.gif";
       
        smallDictionaryIcon = loadIcon(mWin);
     
        mWin = properties.getProperty("gif_ICON_OPTIONS");
      
        if(mWin == null) mWin = "res/options.gif";
      
        optionsIcon = loadIcon(mWin);
      
        mWin = properties.getProperty("gif_ICON_INFO");
      
        if(mWin == null) mWin = "res/information.gif";
      
        infoIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("gif_ICON_IP");
      
        if(mWin == null) mWin = "res/ip.gif";
     
        ipIcon = loadIcon(mWin);
        dictionaryShowFilter = false;
     
        mWin = properties.getProperty("DICTIONARY_SHOW_FILTER");
     
        if(mWin != null) dictionaryShowFilter = Boolean.valueOf(mWin).booleanValue();
      
        dictionaryFilteredColor = false;
      
        mWin = properties.getProperty("DICTIONARY_FILTERED_COLOR");
      
        if(mWin != null) dictionaryFilteredColor = Boolean.valueOf(mWin).booleanValue();
       
        mWin = properties.getProperty("gif_netOFF");
      
        if(mWin == null) mWin = "res/net_off.gif";
      
        netOffIcon = loadIcon(mWin);
       
        mWin = properties.getProperty("DEFAULT_FONT");
        // Style 0 is Font.PLAIN. "Arial,1,14" gives Arial, style 1, size 14. A missing comma or
        // non-numeric part falls back to Dialog 12.
        Font font = new Font("Dialog", Font.PLAIN, 12);
       
        // expected format: name,style,size
        if(mWin == null)
        {
            DEFAULT_FONT = font;
        } else
        {
            int i = mWin.indexOf(',');
         
            if(i != -1) {
                String fontName = mWin.substring(0, i);
                int j = mWin.indexOf(',', i + 1);
               
                if(j != -1)
                    try {
                        int style = Integer.parseInt(mWin.substring(i + 1, j));
                        int size = Integer.parseInt(mWin.substring(j + 1));
                        DEFAULT_FONT = new Font(fontName, style, size);
                    }
                 
                    catch(NumberFormatException numberformatexception1) {
                        DEFAULT_FONT = font;
                    }
                 
                else
                    DEFAULT_FONT = font;
            } else {
                DEFAULT_FONT = font;
            }
        }
     
        Enumeration enumeration = properties.keys();
        while(enumeration.hasMoreElements())
        {
            String key = (String)enumeration.nextElement();
            String value = properties.getProperty(key);
            
            // Case-sensitive, so upper-case keys like TOOL_LOG_FILE are not registered. Each
            // matching value must be "key,first,second".
            if(key.startsWith("tool"))
                registerTool(value);
        }

        String property = properties.getProperty("GLOBAL_OPTION_PANELS");
        
        if(property != null) globalOptionPanels = splitPanels(property);
      
        property = properties.getProperty("COMMON_LANGUAGE_FILE");

        if(property != null)
            ResourceBundleRegistry.register(property, null, textLocale);
       
        property = properties.getProperty("APPLICATION_TPL");
       
        applicationTpl = property != null && Boolean.parseBoolean(property);

        settings = properties;
        LOCALE = textLocale;
        rows = deskRows = DESK_ROWS = virtualDesktopRows;
        columns = deskColumns = DESK_COLUMNS = virtualDesktopCols;
        logLevel = logLevelName = toolLogLevel;
        logFileName = toolLogFile;
        logEnabled = logFrameOn;
        menuConfig = menuConfigFile;
        LOG_LEVELS = debugLevels;
        OPTION_PANELS = OPTION_TABS = globalOptionPanels;
        APP_ICON = APP_IMAGE_ICON = appIcon = frameIcon = windowLogoIcon;
        LOGO_ICON = aboutIcon = DEFAULT_TOOL_LOGO = ADMIN_TOOL_LOGO = logoIcon;
        TITLE_ICON = logo207Icon;
        HEADER_ICON = logo155Icon;
        splashIcon = loginLogoIcon;
        providerIcon = gatelabIcon;
        LOCK_ICON = lockOffIcon;
        LOCK_SELECTED_ICON = lockOnIcon;
        CHECKED_ICON = enabledLockIcon;
        UNCHECKED_ICON = enabledLockOpenIcon;
        INFO_ICON = infoIcon;
        ICON_DICTIONARY = dictionaryIcon;
        DICTIONARY_MARK = smallDictionaryIcon;
        ICON_MARKETS = loadIcon(properties.getProperty("gif_ICON_MARKETS"));
        ICON_MARKET = loadIcon(properties.getProperty("gif_ICON_MARKET"));
        ICON_EXTRA = loadIcon(properties.getProperty("gif_ICON_EXTRA"));
        TITLE_SUFFIX = titleSuffix = valueOf(properties.getProperty("TITLE_SUFFIX"), "");
        APPLICATION_NAME = APP_TITLE = valueOf(properties.getProperty("APPLICATION_NAME"), "");
        startMaximized = isEnabled("START_MAXIMIZED");
        AUTOSAVE_DEFAULT = autoSaveWindowsOnClose;
        COLOR_FILTER_ENABLED = isEnabled("COLOR_FILTER_ENABLED");
        SHOW_CONNECTION_IN_TITLE = isEnabled("SHOW_CONNECTION_IN_TITLE");
        useSubscriberManager = isEnabled("USE_SUBSCRIBER_MANAGER");
    }

    private static String valueOf(String value, String defaultValue)
    {
        return value != null ? value : defaultValue;
    }

    /** A DockConfig flag: true only for "true" in any case. */
    private static boolean isEnabled(String key)
    {
        return settings != null && Boolean.parseBoolean(settings.getProperty(key));
    }

    /** A DockConfig value, or one put in this session. */
    public static String getProperty(String key)
    {
        return settings != null ? settings.getProperty(key) : null;
    }

    public static void put(String key, String value)
    {
        if (settings == null) settings = new Properties();
        settings.setProperty(key, value);
    }

    /** The settings file of a tool, as its line in DockConfig names it. */
    public static String getConfigurationFile(String toolName)
    {
        return getToolDescription(toolName);
    }

    public static boolean isLegacyLayout() { return isEnabled("LEGACY_LAYOUT"); }
    public static boolean isTradeFilterEnabled() { return isEnabled("TRADE_FILTER_ENABLED"); }
    public static boolean isTypeFilterEnabled() { return isEnabled("TYPE_FILTER_ENABLED"); }
    public static boolean isMultiSession() { return isEnabled("MULTI_SESSION"); }
    public static boolean isStandaloneMode() { return isEnabled("STANDALONE_MODE"); }
    public static boolean isTpMode() {
        return LogConfig.applicationId.equals("tp") || LogConfig.applicationId.equals("tpl");
    }
    public static boolean isSaveFrameAvailable() { return !isEnabled("SAVE_FRAME_DISABLED"); }
    public static boolean isStatusDetailEnabled() { return isEnabled("STATUS_DETAIL_ENABLED"); }
    public static boolean useArrowKeys() { return isEnabled("USE_ARROW_KEYS"); }
    public static boolean hideToolBarsByDefault() { return isEnabled("HIDE_TOOLBARS"); }
    public static boolean isToolBarHiddenByDefault() { return hideToolBarsByDefault(); }
    public static boolean isAdminMode() { return isEnabled("ADMIN_MODE"); }
    public static boolean isRestricted() { return isEnabled("RESTRICTED"); }
    public static boolean isOptionEnabled() { return isEnabled("TABLE_HEADER_FONT"); }
    public static boolean isExtendedMode() { return isOptionEnabled(); }
    public static boolean isTraderPath() { return isApplicationTpl(); }
    public static boolean isCustomColorScheme() { return isEnabled("CUSTOM_COLOR_SCHEME"); }
    public static boolean isOrderBookEnabled() { return isEnabled("ORDER_BOOK_ENABLED"); }
    public static boolean isActivityTimeoutEnabled() { return isEnabled("ACTIVITY_TIMEOUT_ENABLED"); }
    public static boolean isDeskTitleEnabled() { return isEnabled("DESK_TITLE_ENABLED"); }
    public static boolean isAlertsEnabled() { return isEnabled("ALERTS_ENABLED"); }
    public static boolean isFrameVisible() { return !isEnabled("FRAME_HIDDEN"); }

    /** The login and service tools stay open whatever markets the user has. */
    public static boolean isReservedName(String toolName)
    {
        return "login".equals(toolName) || "service".equals(toolName);
    }

    public static ImageIcon resizeIcon(ImageIcon icon, int width, int height) { return scaleIcon(icon, width, height); }
    public static ImageIcon getIcon(ImageIcon icon, int width, int height) { return scaleIcon(icon, width, height); }
    public static ImageIcon scaledIcon(ImageIcon icon, int width, int height) { return scaleIcon(icon, width, height); }
    public static ImageIcon scaleImageIcon(ImageIcon icon, int width, int height) { return scaleIcon(icon, width, height); }
    public static ImageIcon getScaledIcon(ImageIcon icon, int width, int height) { return scaleIcon(icon, width, height); }

    public static void initLookAndFeel(String s)
    {
        // A null name leaves the look and feel unchanged.
        if(s != null)
            it.brilevik.gatemarket.gui.util.GuiConfig.initLookAndFeel(s);
    }

    private static Properties readProperties(String s)
    {
        if(s == null)
            throw new RuntimeException("Unable to load configuration : configuration file=null");
       
        Properties properties = ResourceLoader.loadProperties(s);
        
        if(properties == null)
            throw new RuntimeException("Unable to load configuration : properties=null");
      
        else
            return properties;
    }

    public static String getToolName(String s)
    {
        // Throws NullPointerException if called before loadConfig.
        NamePair namepair = (NamePair)toolRegistry.get(s);
      
        if(namepair != null)
            return namepair.getFirst();
       
        else
            throw new IllegalArgumentException(s + " doesn't exist as tool");
    }

    public static String getToolDescription(String s) {
        // Unlike getToolName, an unregistered name fails with NullPointerException.
        return ((NamePair)toolRegistry.get(s)).getSecond();
    }

    // entry format: key,first,second
    private static void registerTool(String entry)
    {
        // Fewer than three tokens throws NoSuchElementException. A repeated key replaces the
        // earlier entry, and key order follows the Properties table.
        StringTokenizer stringtokenizer = new StringTokenizer(entry, ",");
        String key = stringtokenizer.nextToken();
        String first = stringtokenizer.nextToken();
        String second = stringtokenizer.nextToken();
        NamePair namepair = new NamePair(first, second);
        toolRegistry.put(key, namepair);
    }

    /**
     * Returns null when resolving or loading throws a RuntimeException; the path is only printed.
     */
    public static ImageIcon loadIcon(String s)
    {
        try
        {
            URL url = ResourceLoader.getResource(s);
          
            return new ImageIcon(url);
        }
        catch(RuntimeException runtimeexception)
        {
            System.out.println("Cannot load resource at " + s);
        }
        return null;
    }

    public static ImageIcon loadScaledIcon(String s, int i, int j)
    {
        ImageIcon loaded = loadIcon(s);
        if(loaded == null)
            return null;
        Image image = loaded.getImage();
        image = image.getScaledInstance(i, j, Image.SCALE_SMOOTH);
        ImageIcon imageicon = new ImageIcon();
        imageicon.setImage(image);
      
        return imageicon;
    }

    public static ImageIcon loadScaledIcon(ImageIcon icon, int i, int j)
    {
        return new ImageIcon(icon.getImage().getScaledInstance(i, j, Image.SCALE_SMOOTH));
    }

    public static String[] splitPanels(String s)
    {
        return splitList(s, ";");
    }

    public static String[] splitList(String s, String delimiters)
    {
        // Each character of delimiters splits the text and empty tokens are skipped: "a;;b" gives {"a",
        // "b"}. Null in gives null out.
        if(s == null)
            return null;
        
        StringTokenizer stringtokenizer = new StringTokenizer(s, delimiters);
        String tokens[] = new String[stringtokenizer.countTokens()];
      
        for(int i = 0; stringtokenizer.hasMoreElements(); i++)
            tokens[i] = (String)stringtokenizer.nextElement();
       
        return tokens;
    }

    public static boolean isApplicationTpl()
    {
        return applicationTpl;
    }
    
    /**
     * Calls are serialised on iconLock. A null icon gives null.
     */
    public static ImageIcon scaleIcon(ImageIcon imageicon, int i, int j)
    {
        synchronized(iconLock)
        {
            ImageIcon imageicon1 = null;
            if(imageicon != null)
            {
                int k = imageicon.getIconHeight();
                int l = imageicon.getIconWidth();
                Image image;
               
                // Shrinks only when both sides exceed the target, ignoring aspect ratio. 32x32 to
                // 16x16 scales; 32x10 keeps the original image in a new icon.
                if(k > j && l > i)
                {
                    image = imageicon.getImage().getScaledInstance(i, j, Image.SCALE_SMOOTH);
                } else
                {
                    image = imageicon.getImage();
                }
               
                imageicon1 = new ImageIcon();
                imageicon1.setImage(image);
            }
            return imageicon1;
        }
    }

    /**
     * Runs at class load, before any loadConfig, which reads textLocale.
     */
    static
    {
        textLocale = new Locale("en", "US");
        diamondChar = '\u25C6';
        equalsSign = '=';
        semicolonSign = ';';
    }
}
