package unnamed;

import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import it.brilevik.gatemarket.util.ActionMenuItem;

/**
 * Tabella delle chiavi utilizzate nella comunicazione Dispatcher client -> server.
 */
public class MarketDataKeys {

  private static int counter = 0;

  /**
   * Returns 0 on the first call; synchronized so each caller gets a distinct value until int wraps
   * past Integer.MAX_VALUE.
   */
  public static synchronized int nextCounter() {
    return counter++;
  }

  /**
   * aggregated market depth
   */
  public static final String AGGREGATED_BOOK_KEY = "Subscribe.DS.AggregatedBook";

  public static final String NOT_AGGREGATED_BOOK_KEY = "Subscribe.DS.NotAggregatedBook";

  /**
   * instrument status.
   */
  public static final String INSTRUMENT_STATUS_KEY = "Subscribe.DS.InstrumentStatus";

  /**
   * row key field name; same value as ROW_KEY.
   */

  public static final String ROW_KEY_FIELD = "rowkey";

  /**
   * last 5 market prices.
   */

  public static final String LAST_5_MARKET_PRICES_KEY = "Subscribe.DS.Last5MarketPrices";

  public static final String EXTRA_BORSAIT = "OTC";

  public static final String TRADE_TYPE = "TradeType";

  public static final String DEAL_PRICE = "DealPrice";

  public static final String DEAL_SIZE = "DealSize";

  public static final String DEAL_AMOUNT = "DealAmount";

  public static final String INSTRUMENT_CODE = "InstrumentCode";

  /**
   * row key field name.
   */
  public static String ROW_KEY = "rowkey";

  public static final String INSTR_COLUMN = "InstrColumn";

  public static final String MESSAGE_TIME = "MessageTime";

  public static final String SUB_KEY = "sub";

  public static final String STS_KEY = "sts";

  public static final String MARKET_PRICE = "Subscribe.DS.MarketPrices";

  public static final String CANCELLED_MARKET_PRICE = "Subscribe.DS.CancelledMarketPrices";

  /**
   * Market prices first, then cancelled market prices.
   */
  public static final String[] SUBSCRIPTION = {
      MARKET_PRICE, CANCELLED_MARKET_PRICE};

  /**
   * off-exchange negotiations.
   */

  public static final String EXTERNAL_MARKET_OTC_PRICE = "Subscribe.DS.ExternalMarketOTCPrices";

  /**
   * Not initialised here; null until assigned.
   */
  public static String OTC;

  public static final int TYPE_ZERO = 0;

  public static final int TYPE_ONE = 1;

  public static List underLyings;

  public static Map instrumentsByKey;

  /**
   * build a popup menu; a null action becomes a separator.
   * @return JPopupMenu
   * @param actions the Actions to include
   */
  public static JPopupMenu buildPopupMenu(List butL, Action... actions) {
    // Items keep the order of actions; each null gives a separator, so leading or repeated nulls
    // give extra separators.
    JPopupMenu popup = new JPopupMenu();

    for (int i = 0; i < actions.length; i++) {
      Action a = actions[i];
      if (a != null) {
        popup.add(createMenuItem(butL, a));
      }
      else {
        popup.addSeparator();
      }

    }
    return popup;
  }

  /**
   * create an item for an action, without accelerator.
   * @return JMenuItem
   * @param a Action
   */
  public static JMenuItem createMenuItem(List butL, Action a) {
    JMenuItem item = newMenuItem(butL, a);
    // Clears any accelerator the item took from its action.
    item.setAccelerator(null);

    return item;
  }

  /**
   * create a menu item for the given action.
   * @return JMenuItem
   * @param a Action
   */
  public static JMenuItem newMenuItem(List butL, Action a) {
    return new ActionMenuItem(a);
  }

  public static boolean isAskKey(String key) {
    // Case-sensitive prefix test; null gives false.
    return key != null && key.startsWith("Ask");
  }

  public static boolean isBidKey(String key) {
    return key != null && key.startsWith("Bid");
  }

  public static boolean isPriceField(String key) {
    // Exact match on the two price names; null gives false.
    return key != null && (key.equals("BidPrice") || key.equals("AskPrice"));
  }

  public static boolean isSizeField(String key) {
    return key != null && (key.equals("BidSize") || key.equals("AskSize"));
  }

  public static String priceFieldName(boolean isBid) {
    return isBid ? "BidPrice" : "AskPrice";
  }

  public static String sizeFieldName(boolean isBid) {
    return isBid ? "BidSize" : "AskSize";
  }
}
