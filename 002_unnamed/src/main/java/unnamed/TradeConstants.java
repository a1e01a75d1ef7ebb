package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.BidAskLastFormatter;
import it.brilevik.gatemarket.gui.ui.formatter.out.StopLossTakeProfitFormatter;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Shared table colours, user-setting keys, trade labels and day-count codes of the trading tools.
 */
public class TradeConstants {

    /* Table colours */
    public static final Color DEFAULT_FOREGROUND = UIManager.getColor("Table.foreground");
    public static final Color DEFAULT_BACKGROUND = UIManager.getColor("Table.background");
    public static final Color DARK_TEXT = new Color(0, 0, 0);
    public static final Color LIGHT_GREY = new Color(238, 238, 238);
    public static final Color BLACK_BORDER = new Color(0, 0, 0);
    public static final Color LAVENDER = new Color(230, 230, 250);

    public static final Color RED = new Color(255, 0, 0);
    public static final Color WHITE_TEXT = new Color(255, 255, 255);
    public static final Color SALMON = new Color(255, 120, 120);
    public static final Color WHITE_ALT = new Color(255, 255, 255);
    public static final Color YELLOW = new Color(255, 255, 0);
    public static final Color BLACK_ALT = new Color(0, 0, 0);

    public static final Color LIGHT_RED = new Color(255, 128, 128);
    public static final Color LIGHT_RED_ALIAS = LIGHT_RED;
    public static final Color WHITE_ALT2 = new Color(255, 255, 255);
    public static final Color BLACK_ALT2 = new Color(0, 0, 0);
    public static final Color TEAL = new Color(0, 179, 179);
    public static final Color TEAL_ALIAS = TEAL;
    public static final Color WHITE_ALT3 = new Color(255, 255, 255);
    public static final Color BLACK_ALT3 = new Color(0, 0, 0);

    /* User settings */
    public static final String INQUIRE_USER_SETTING_DATA = "Inquire.UserSetting.Data";
    public static final String NOTIFY_USER_SETTING_DATA = "Notify.UserSetting.Data";
    public static final String NOTIFY_USER_SETTING_FRAME = "Notify.UserSetting.Frame";

    public static final String USER_KEY = "user";
    public static final String USER_NAME_KEY = "userName";
    public static final String WINDOW_ID_KEY = "wndID";
    public static final String WINDOW_ID_FIELD = "WndID";
    public static final String ITEM_KEY = "Item";
    public static final String DATA_KEY = "Data";
    public static final String DATA_LOWER_KEY = "data";
    public static final String CHAIN_KEY = "chain";

    public static final String USER_SETTING_WINDOW_ID = WINDOW_ID_FIELD;
    public static final String USER_SETTING_KEY = ITEM_KEY;
    public static final String USER_SETTING_DATA = DATA_KEY;

    /* Separators of the saved table layouts (control characters ^Q, ^R, ^S, ^T) */
    public static final String FLAG_Q_TEXT = String.valueOf((char) 0x11);
    public static final String FLAG_R_TEXT = String.valueOf((char) 0x12);
    public static final String FLAG_S_TEXT = String.valueOf((char) 0x13);
    public static final String FLAG_T_TEXT = String.valueOf((char) 0x14);

    /** Joins a field name and its leg or item number, as in "Side#1". */
    public static final String HASH_SEPARATOR = "#";
    public static final String FIELD_SEPARATOR = "|";

    /* Markets and portfolios */
    public static final String INDICES_LABEL = "INDICES";
    public static final String DEFAULT_PORTFOLIO = "DEFPORTFOLIO";

    /* Trade types */
    public static final String NORMAL_TRADE_LABEL = "Normal Trade";
    public static final String OTC_CANCELLATION_LABEL = "OTC Cancellation";
    public static final String OTC_LABEL = "OTC";
    public static final String INTERBANK_LABEL = "Interbank";
    public static final String INTERNAL_LABEL = "Internal";
    public static final String STANDARD_COMBINATION_LABEL = "Standard Combination";
    public static final String NON_STANDARD_COMBINATION_LABEL = "Non Standard Combination";
    public static final String BLOCK_TRADE_LABEL = "Block Trade";
    public static final String TAILOR_MADE_LABEL = "Tailor Made";

    /*
     * Trade-type codes of the ticker feed: unset, so the ticker shows
     * the code as it comes instead of a label.
     */
    public static final String NORMAL_TRADE_KEY = null;
    public static final String OTC_CANCELLATION_KEY = null;
    public static final String OTC_KEY = null;
    public static final String INTERBANK_KEY = null;
    public static final String INTERNAL_KEY = null;
    public static final String STANDARD_COMBINATION_KEY = null;
    public static final String NON_STANDARD_COMBINATION_KEY = null;
    public static final String BLOCK_TRADE_KEY = null;
    public static final String TAILOR_MADE_KEY = null;
    public static final String OTC_KEY_REF = OTC_KEY;
    public static final String OTC_LABEL_REF = OTC_LABEL;
    public static final String OTC_CANCELLATION_KEY_REF = OTC_CANCELLATION_KEY;
    public static final String OTC_CANCELLATION_LABEL_REF = OTC_CANCELLATION_LABEL;

    /* Order fields (the columns of the order tables) and their codes */
    public static final String ORDER_TYPE_KEY = "OrderType";
    public static final String CREATION_PHASE_FIELD = "CreationPhase";
    public static final String ORDER_TYPE_CODE_1 = "1";
    public static final String ORDER_TYPE_CODE_2 = "2";
    public static final String INTERBANK_TYPE_CODE = "R";
    public static final String INTERBANK_ORDER_TYPE_CODE = INTERBANK_TYPE_CODE;
    public static final String MARKET_TYPE_LABEL = "Market";
    public static final String LIMIT_TYPE_LABEL = "Limit";
    public static final String INTERBANK_TYPE_LABEL = INTERBANK_LABEL;
    public static final String FLAG_YES_B = "Y";
    public static final String FLAG_NO_B = "N";

    /* Trigger types (stop loss / take profit) */
    public static final String TRIGGER_MODE_ONE = StopLossTakeProfitFormatter.DOMAIN_STOPLOSS;
    public static final String TRIGGER_MODE_TWO = StopLossTakeProfitFormatter.DOMAIN_TAKEPROFIT;
    public static final String STOP_LOSS_TRIGGER_LABEL = StopLossTakeProfitFormatter.RENDERED_STOPLOSS;
    public static final String TAKE_PROFIT_LABEL = StopLossTakeProfitFormatter.RENDERED_TAKEPROFIT;

    /* Prices a trigger refers to (see the priority levels below) */
    public static final String BEST_BID_PRICE_LABEL = BidAskLastFormatter.RENDERED_BID;
    public static final String BEST_ASK_PRICE_LABEL = BidAskLastFormatter.RENDERED_ASK;
    public static final String LAST_TRADED_PRICE_LABEL = BidAskLastFormatter.RENDERED_LAST;

    /* Priority levels */
    public static final String PRIORITY_LEVEL_0 = "0";
    public static final String PRIORITY_LEVEL_1 = "1";
    public static final String PRIORITY_LEVEL_2 = "2";
    public static final String PRIORITY_LEVEL_3 = "3";
    public static final String PRIORITY_LEVEL_4 = "4";
    public static final String PRIORITY_LEVEL_5 = "5";

    /* Day-count convention codes (rate and price formulas) */
    public static final String OPT_0B = "0";
    public static final String OPT_1B = "1";
    public static final String OPT_2A = "2";
    public static final String OPT_3A = "3";
    public static final String OPT_4B = "4";
    public static final String OPT_5A = "5";
    public static final String OPT_6A = "6";
    public static final String OPT_7A = "7";

    /* Settlement formula codes (zero coupon formulas) */
    public static final String OPT_0F = "0";
    public static final String OPT_1F = "1";
    public static final String OPT_2D = "2";
    public static final String OPT_3C = "3";
    public static final String OPT_4C = "4";
    public static final String OPT_5B = "5";
    public static final String OPT_6B = "6";
    public static final String OPT_7B = "7";

    /** True for the MTA-TE market, whose summary and ticker take their own layout. */
    public static boolean isMtaTe(String market) {
        return "MTA-TE".equals(market);
    }
}
