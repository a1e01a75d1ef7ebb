/*
 * Part of the exchange gateway stand-in: the on-behalf-of tool's privileged book, worked out from the orders the gateway
 * holds. The book (PrivNotAggrBook, not aggregated: a row for each open order of the instrument, keyed by GKDisseminator or
 * Market and InstrumentID or InstrumentCode) is answered to its inquiry as one text: the sequence number of the last change,
 * '#', the asks (lowest price first), '#', the bids (highest first), '#' (the reader drops an empty last part); each side's orders joined by '|', an order's fields by
 * ',': its level (its place on its side, from 0), order id (PID), size left (RemSize), total size left, trader, member, short
 * sell, flags, price, trigger size and simulation pack (the stand-in has none of the last four). Orders that wait on a
 * trigger (a TriggerPrice) stand in no book. When an order of the instrument changes, its book's subscribers get what changed
 * against the book last answered or sent, each message a sequence number, the side's type (0 asks, 3 bids), the level, the
 * action (0 add, 1 update, 2 delete) and the order's fields from its id on (the price in field 11). The trigger orders
 * (TOConfigInstrument, keyed by Market and InstrumentCode, which holds the instrument's Symbol) are the instrument's open
 * orders with a TriggerPrice, a row each (SeqNo, MktOrdID, Side, Price, Size, TriggerPrice, TriggerCondition, Trader,
 * Member), pushed to their subscribers when one changes (Size 0 once it is no longer open).
 * The book's strip asks the bus for the instrument (Market, SubMarketEx and 55, its Symbol) as the trades name it, a row
 * each: its status (FixInstrStatus: 10440, the period it is in, PeriodName in DS.InstrumentStatus) and its last trade
 * price (FixMktPrices: 31, LastTradePrice in DS.PriceInfo), which each trade sends anew.
 */
package exchange.gateway;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PrivilegedBook
{
    static final String BOOK = "PrivNotAggrBook", TRIGGER_ORDERS = "TOConfigInstrument";
    static final String[] FEEDS = { BOOK, TRIGGER_ORDERS };
    static final String STATUS = "FixInstrStatus", LAST_PRICE = "FixMktPrices";

    /** The field of a book row that holds its text. */
    private static final String TEXT = "Text";

    private static final String ASKS = "0", BIDS = "3";
    private static final int ADD = 0, UPDATE = 1, DELETE = 2;

    private long seqNo;

    /** The rows of each side last answered or sent, by instrument and side type; each row an order's fields from its id on. */
    private final Map<String, List<List<String>>> shown = new HashMap<String, List<List<String>>>();

    static boolean serves(String name)
    {
        return Arrays.asList(FEEDS).contains(name);
    }

    /**
     * Whether a subscription's or inquiry's criteria fit the row: a book row only to criteria in the form the desk's encoder
     * gives them (service 300, the instrument's Market and its key fields, which for every market of the stand-in is
     * InstrumentCode, and no InstrumentID); the plain key (InstrumentID, GKDisseminator) names no book.
     */
    static boolean fits(String table, Map<String, String> criteria, Map<String, String> row)
    {
        return !table.replaceFirst("^Bus\\.", "").equals(BOOK) || encoded(criteria, row);
    }

    private static boolean encoded(Map<String, String> criteria, Map<String, String> key)
    {
        return "300".equals(criteria.get("ServiceID")) && !criteria.containsKey("InstrumentID")
            && key.get("Market") != null && key.get("Market").equalsIgnoreCase(criteria.get("Market"))
            && key.get("InstrumentCode") != null && key.get("InstrumentCode").equalsIgnoreCase(criteria.get("InstrumentCode"));
    }

    /** The strip's rows (STATUS or LAST_PRICE) of the instruments the criteria name, from the instruments' rows of held. */
    static List<Map<String, String>> strip(String name, Map<String, String> criteria, List<Map<String, String>> instruments,
                                           List<Map<String, String>> held)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> instrument : instruments)
        {
            for (Map<String, String> data : held)
            {
                if (instrument.get("InstrumentID").equals(data.get("InstrumentID"))
                    && instrument.get("Market").equals(data.getOrDefault("Market", data.get("GKDisseminator"))))
                {
                    Map<String, String> row = stripRow(instrument, name.equals(STATUS) ? "10440" : "31",
                                                        data.get(name.equals(STATUS) ? "PeriodName" : "LastTradePrice"));
                    if (Store.matches(row, criteria))
                    {
                        result.add(row);
                    }
                }
            }
        }
        return result;
    }

    /** A strip row of the instrument or trade (its Market, SubMarketEx and Symbol, a trade's 55) with the value under the tag. */
    static Map<String, String> stripRow(Map<String, String> instrument, String tag, String value)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("Market", instrument.get("Market"));
        row.put("SubMarketEx", instrument.get("SubMarketEx"));
        row.put("55", instrument.getOrDefault("55", instrument.getOrDefault("Symbol", instrument.get("InstrumentCode"))));
        row.put(tag, value);
        return row;
    }

    /** What a row of the class is sent as: a book row is its text, another row its fields. */
    static String text(String className, Map<String, String> row)
    {
        return className.equals(BOOK) ? row.get(TEXT) : Store.format(row);
    }

    /** The answer to an inquiry: the book of each instrument the criteria name, or their trigger orders. */
    synchronized List<Map<String, String>> rows(String name, Map<String, String> criteria, List<Map<String, String>> orders,
                                                       List<Map<String, String>> instruments)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> instrument : instruments)
        {
            if (!Store.matches(key(name, instrument), criteria) || name.equals(BOOK) && !encoded(criteria, key(name, instrument)))
            {
                continue;
            }
            if (name.equals(TRIGGER_ORDERS))
            {
                for (Map<String, String> order : orders)
                {
                    if (of(instrument, order) && order.containsKey("TriggerPrice") && TradingService.isOpen(order))
                    {
                        result.add(triggerOrder(instrument, order));
                    }
                }
                continue;
            }
            List<List<String>> asks = side(instrument, orders, false), bids = side(instrument, orders, true);
            shown.put(id(instrument) + ASKS, asks);
            shown.put(id(instrument) + BIDS, bids);
            Map<String, String> row = key(name, instrument);
            row.put(TEXT, seqNo + "#" + messages(asks) + "#" + messages(bids) + "#");
            result.add(row);
        }
        return result;
    }

    /** The rows to push after a change to the order: its instrument's book changes, or the trigger order. */
    synchronized List<Map<String, String>> changed(String name, Map<String, String> order, List<Map<String, String>> orders,
                                                          List<Map<String, String>> instruments)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> instrument : instruments)
        {
            if (!of(instrument, order))
            {
                continue;
            }
            if (name.equals(TRIGGER_ORDERS))
            {
                if (order.containsKey("TriggerPrice"))
                {
                    result.add(triggerOrder(instrument, order));
                }
                continue;
            }
            StringBuilder text = new StringBuilder();
            for (String type : new String[] { ASKS, BIDS })
            {
                List<List<String>> now = side(instrument, orders, type.equals(BIDS)), before = shown.put(id(instrument) + type, now);
                if (before != null)
                {
                    changes(type, before, now, text);
                }
            }
            if (text.length() > 0)
            {
                Map<String, String> row = key(name, instrument);
                row.put(TEXT, text.toString());
                result.add(row);
            }
        }
        return result;
    }

    /** Adds the messages that turn the side's rows before into its rows now: deletes, updates and adds, level by level. */
    private void changes(String type, List<List<String>> before, List<List<String>> now, StringBuilder text)
    {
        List<List<String>> rows = new ArrayList<List<String>>(before);
        for (int level = rows.size() - 1; level >= 0; level--)
        {
            if (indexOf(now, rows.get(level).get(0)) < 0)
            {
                message(text, type, level, DELETE, rows.remove(level));
            }
        }
        for (int level = 0; level < now.size(); level++)
        {
            List<String> row = now.get(level);
            int at = indexOf(rows, row.get(0));
            if (at == level && !rows.get(at).equals(row))
            {
                message(text, type, level, UPDATE, row);
                rows.set(level, row);
            }
            else if (at != level)
            {
                if (at >= 0)
                {
                    message(text, type, at, DELETE, rows.remove(at));
                }
                message(text, type, level, ADD, row);
                rows.add(level, row);
            }
        }
    }

    private void message(StringBuilder text, String type, int level, int action, List<String> row)
    {
        text.append(text.length() == 0 ? "" : "|").append(++seqNo).append(',').append(type).append(',').append(level).append(',')
            .append(action).append(',').append(String.join(",", row.subList(0, 7))).append(',').append(row.get(7)).append(",,");
    }

    /** The snapshot text of a side's rows, each after its level. */
    private static String messages(List<List<String>> rows)
    {
        StringBuilder text = new StringBuilder();
        for (int level = 0; level < rows.size(); level++)
        {
            text.append(level == 0 ? "" : "|").append(level).append(',').append(String.join(",", rows.get(level))).append(",,");
        }
        return text.toString();
    }

    private static int indexOf(List<List<String>> rows, String orderId)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            if (rows.get(i).get(0).equals(orderId))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The open orders of the instrument on one side, best price first and, at one price, first come first: for each its id,
     * size left, total size left, trader, member, short sell, flags and price.
     */
    private static List<List<String>> side(Map<String, String> instrument, List<Map<String, String>> orders, boolean buys)
    {
        List<Map<String, String>> open = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders)
        {
            if (of(instrument, order) && TradingService.isBuy(order.get("Side")) == buys && TradingService.isOpen(order)
                && !order.containsKey("TriggerPrice") && price(order) != null)
            {
                open.add(order);
            }
        }
        open.sort((a, b) -> buys ? price(b).compareTo(price(a)) : price(a).compareTo(price(b)));
        List<List<String>> rows = new ArrayList<List<String>>();
        for (Map<String, String> order : open)
        {
            String left = order.getOrDefault("RemSize", order.get("Size"));
            rows.add(Arrays.asList(order.get("PID"), left, left, order.getOrDefault("TraderID", order.getOrDefault("User", "")),
                                   order.getOrDefault("Member", ""), "", order.getOrDefault("Account", ""), price(order).toPlainString()));
        }
        return rows;
    }

    private static BigDecimal price(Map<String, String> order)
    {
        try
        {
            return new BigDecimal(order.get("Price").trim()).stripTrailingZeros();
        }
        catch (RuntimeException e)
        {
            return null; // a market order stands at no price
        }
    }

    private Map<String, String> triggerOrder(Map<String, String> instrument, Map<String, String> order)
    {
        Map<String, String> row = key(TRIGGER_ORDERS, instrument);
        row.put("SeqNo", String.valueOf(++seqNo));
        row.put("MktOrdID", order.get("PID"));
        row.put("Side", TradingService.isBuy(order.get("Side")) ? "B" : "S");
        row.put("Price", order.get("Price"));
        row.put("Size", TradingService.isOpen(order) ? order.getOrDefault("RemSize", order.get("Size")) : "0");
        row.put("TriggerPrice", order.get("TriggerPrice"));
        row.put("TriggerCondition", order.getOrDefault("TriggerCondition", ""));
        row.put("Trader", order.getOrDefault("TraderID", order.getOrDefault("User", "")));
        row.put("Member", order.getOrDefault("Member", ""));
        return row;
    }

    private static boolean of(Map<String, String> instrument, Map<String, String> order)
    {
        return instrument.get("InstrumentCode") != null && instrument.get("InstrumentCode").equals(order.get("InstrumentCode"));
    }

    private static String id(Map<String, String> instrument)
    {
        return instrument.get("Market") + "/" + instrument.get("InstrumentID") + "/";
    }

    /** The fields that key the class's rows for the instrument. */
    private static Map<String, String> key(String name, Map<String, String> instrument)
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        key.put("Market", instrument.get("Market"));
        if (name.equals(TRIGGER_ORDERS))
        {
            key.put("InstrumentCode", instrument.getOrDefault("Symbol", instrument.get("InstrumentCode")));
            return key;
        }
        key.put("GKDisseminator", instrument.get("Market"));
        key.put("InstrumentID", instrument.get("InstrumentID"));
        key.put("InstrumentCode", instrument.get("InstrumentCode"));
        return key;
    }
}
