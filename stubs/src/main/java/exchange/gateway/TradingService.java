/*
 * Part of the exchange gateway stand-in: the exchange's trading service (service 30), outside code that can't be had.
 * It carries out the orders the desk's order entry sends (Submit.TS.CreateOrder, ModifyOrder and RemoveOrder, by PID, on
 * the orders the Store holds in orders.txt; a new order, or a change that sends a size, without a positive size is refused, "Size is mandatory", as the
 * desk's entry leaves that check to the exchange on MTA and MAC) and matches them: a new or changed order meets the open orders of the other
 * side on its instrument (Market and InstrumentCode) whose price crosses its own (a buy at or above a sell; an order
 * without a price takes any), the best price first, then the oldest; each meeting is a trade at the resting order's
 * price for the smaller remaining size. A buy is Side 0 (the desk's code for a buy: its SideFormat, the bulletin board's and
 * the trading entry's orders; B and Buy too), any other side sells. An order's RemSize and ExeSize follow its trades, and its Status is one of the trading tool's proposal codes:
 * A accepted, PF partially filled, TF totally filled, CA cancelled; TID is its last trade. The trades are kept in
 * TS.Trades.txt, a row for each side (TradeKey: market-TradeID; TradeID, also as 17; the order's PID, Member, GMOperator,
 * Market, also as 30, InstrumentCode, InstrumentID, 54 the side (B buy, S sell), SubMarketEx, 31 the price, 32 the size, Counterparty, TradeDate yyyyMMdd,
 * TradeTime HH:mm:ss, and 20, the trade's status, 0 new: the FIX tags the trading tool's trades table reads), and
 * answer the member's trades list (Subscribe.TS.Trades and Inquire.TS.Trades) and the historical trades query
 * (Inquire.CS.HistoricalTrades: the member's trades of the days from TradeDateI to TradeDateF, dd/MM/yyyy or yyyyMMdd, with the
 * Side, TradeID, InstrumentId, Counterparty, MarketList and UserNameList asked, "*" for any; page PageID of PAGE rows,
 * each row carrying PageID and TotalPages). An order's history (Inquire.TS.ProposalHistory for its PID) is its states, a
 * row each time a submit or a trade changed it, numbered by SequenceNo; an order held from before the start has its
 * state now as its one row. An instrument's trades of the day (Inquire.CS.IntradayData) are every member's, once a trade.
 * A trade's history (Inquire.CS.TradeHistory: the RequestedMember's trade of the TradeKey) is its state now, its one entry.
 * A trade is its instrument's last: its price is the instrument's LastPrice and LastTradePrice in DS.PriceInfo, and it
 * comes first in its last five trades (DS.Last5MarketPrices: DealPrice#1, DealSize#1, DealTime#1, the others a place down).
 * A manage request (Submit.TS.ManageProposal, Submit.TS.ManageTriggeredOrder for a triggered order) puts the member's
 * open order of its PID under the sending user, its GMOperator; an order the member does not hold open is refused. A
 * release (Submit.TS.ReleaseProposal, Submit.TS.ReleaseTriggeredOrder) frees that order of its GMOperator, so refused alike.
 */
package exchange.gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TradingService
{
    static final String TRADES = "TS.Trades", HISTORICAL_TRADES = "CS.HistoricalTrades", HISTORY = "TS.ProposalHistory",
        TRADE_HISTORY = "CS.TradeHistory";

    /** The day's trades of an instrument, every member's (the price windows' intraday trades). */
    static final String INTRADAY = "CS.IntradayData";

    /** The last five trades of each instrument (the instrument summary's last executions). */
    static final String LAST_EXECUTIONS = "DS.Last5MarketPrices";

    static final String ACCEPTED = "A", PARTIALLY_FILLED = "PF", TOTALLY_FILLED = "TF", CANCELLED = "CA";

    /**
     * A triggered order (Submit.TS.CreateTriggeredOrder) waits on its trigger, TriggerStatus NT (not triggered), and
     * stands in no book; its PID holds T03, the desk's mark of a triggered order. A trade on its instrument at or beyond
     * its TriggerPrice fires it (TriggerStatus A) and it is matched as any order: a buy's stop loss (TriggerType 0)
     * fires at or above that price, its take profit (1) at or below it, a sell's the other way round. The stand-in
     * takes the trade's price whatever the order's TriggerCondition.
     */
    static final String TRIGGER_PID = "T03", NOT_TRIGGERED = "NT";
    static final Map<String, String> WAITING = Map.of("TriggerStatus", NOT_TRIGGERED);

    /** The rows of a page of historical trades. */
    static final int PAGE = 50;

    /** What a submit changed: the orders as they now stand (the one submitted first) and the trades it made. */
    static final class Outcome
    {
        final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
        final List<Map<String, String>> trades = new ArrayList<Map<String, String>>();
        /** The last five trades of the instruments it traded, as they now stand. */
        final List<Map<String, String>> executions = new ArrayList<Map<String, String>>();
    }

    private final List<Map<String, String>> orders;
    private final List<Map<String, String>> trades;
    private final List<Map<String, String>> instruments;
    private final List<Map<String, String>> prices, executions;
    private long lastTradeId;
    private final List<Map<String, String>> history = new ArrayList<Map<String, String>>();

    TradingService(List<Map<String, String>> orders, List<Map<String, String>> trades, List<Map<String, String>> instruments,
                   List<Map<String, String>> prices, List<Map<String, String>> executions)
    {
        this.orders = orders;
        this.trades = trades;
        this.instruments = instruments;
        this.prices = prices;
        this.executions = executions;
        for (Map<String, String> trade : trades)
        {
            lastTradeId = Math.max(lastTradeId, Long.parseLong(trade.get("TradeID")));
        }
    }

    static boolean isBuy(String side)
    {
        return Arrays.asList("0", "B", "BUY").contains(String.valueOf(side).toUpperCase());
    }

    /** The order's size as sent (the entry's Size, else Qty). */
    static double size(Map<String, String> order)
    {
        return number(order.containsKey("Size") ? order.get("Size") : order.get("Qty"));
    }

    private static double number(String value)
    {
        try
        {
            return Double.parseDouble(value.trim().replace(",", ""));
        }
        catch (RuntimeException e)
        {
            return Double.NaN;
        }
    }

    private static String text(double value)
    {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A new or changed order: its remaining size is its size less what it has executed. */
    void entered(Map<String, String> order)
    {
        // an order that names its instrument by id only (the bulletin board's) takes its code from the dictionary
        for (Map<String, String> instrument : instruments)
        {
            if (!order.containsKey("InstrumentCode") && String.valueOf(order.get("Market")).equals(instrument.get("Market"))
                && String.valueOf(order.get("InstrumentID")).equals(instrument.get("InstrumentID")))
            {
                order.put("InstrumentCode", instrument.get("InstrumentCode"));
            }
        }
        double executed = order.containsKey("ExeSize") ? number(order.get("ExeSize")) : 0;
        order.put("ExeSize", text(executed));
        order.put("RemSize", text(Math.max(0, size(order) - executed)));
        order.put("Status", executed == 0 ? ACCEPTED : size(order) > executed ? PARTIALLY_FILLED : TOTALLY_FILLED);
    }

    /** Keeps the orders' states as they now stand in their history. */
    void record(List<Map<String, String>> changed)
    {
        for (Map<String, String> order : changed)
        {
            Map<String, String> state = new LinkedHashMap<String, String>(order);
            state.put("SequenceNo", String.valueOf(history.size() + 1));
            state.putIfAbsent("GMOperator", order.get("User"));
            history.add(state);
        }
    }

    /** The states of the order of the PID asked (the board's PID too), the first first. */
    List<Map<String, String>> history(Map<String, String> criteria)
    {
        String pid = BulletinBoard.tradingPid(criteria.get("PID"));
        List<Map<String, String>> states = new ArrayList<Map<String, String>>();
        for (Map<String, String> state : history)
        {
            if (state.get("PID").equals(pid))
            {
                states.add(new LinkedHashMap<String, String>(state));
            }
        }
        for (Map<String, String> order : orders)
        {
            if (states.isEmpty() && order.get("PID").equals(pid))
            {
                record(List.of(order));
                states.add(new LinkedHashMap<String, String>(history.get(history.size() - 1)));
            }
        }
        states.forEach(state -> state.put("PID", criteria.get("PID")));
        return states;
    }

    static boolean isOpen(Map<String, String> order)
    {
        return ACCEPTED.equals(order.get("Status")) || PARTIALLY_FILLED.equals(order.get("Status"));
    }

    static boolean waits(Map<String, String> order)
    {
        return NOT_TRIGGERED.equals(order.get("TriggerStatus"));
    }

    /** The waiting orders of the trade's instrument that its price fires, fired. */
    List<Map<String, String>> fired(Map<String, String> trade)
    {
        List<Map<String, String>> fired = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders)
        {
            if (waits(order) && isOpen(order) && String.valueOf(order.get("Market")).equals(trade.get("Market"))
                && String.valueOf(order.get("InstrumentCode")).equals(trade.get("InstrumentCode")))
            {
                double reached = Math.signum(number(trade.get("31")) - number(order.get("TriggerPrice")));
                boolean rising = isBuy(order.get("Side")) == "0".equals(order.get("TriggerType"));
                if (reached == 0 || reached == (rising ? 1 : -1))
                {
                    order.put("TriggerStatus", ACCEPTED);
                    fired.add(order);
                }
            }
        }
        return fired;
    }

    /** Matches the order against the other side's open orders of its instrument; the changed orders and trades go in the outcome. */
    void match(Map<String, String> order, Outcome outcome)
    {
        boolean buy = isBuy(order.get("Side"));
        while (isOpen(order) && !waits(order) && number(order.get("RemSize")) > 0)
        {
            Map<String, String> best = null;
            for (Map<String, String> resting : orders)
            {
                if (resting != order && isOpen(resting) && !waits(resting) && isBuy(resting.get("Side")) != buy
                    && String.valueOf(resting.get("Market")).equals(String.valueOf(order.get("Market")))
                    && String.valueOf(resting.get("InstrumentCode")).equals(String.valueOf(order.get("InstrumentCode")))
                    && crosses(buy ? order : resting, buy ? resting : order)
                    && (best == null || better(resting, best, !buy)))
                {
                    best = resting;
                }
            }
            if (best == null)
            {
                return;
            }
            double quantity = Math.min(number(order.get("RemSize")), number(best.get("RemSize")));
            String price = number(best.get("Price")) > 0 ? best.get("Price") : order.get("Price");
            Date now = new Date();
            for (Map<String, String> side : List.of(order, best))
            {
                // each side's trade has an id of its own (two orders of one member meet in two trades of its list)
                String tradeId = String.valueOf(++lastTradeId);
                fill(side, quantity, tradeId);
                Map<String, String> trade = new LinkedHashMap<String, String>();
                trade.put("TradeKey", side.get("Market") + "-" + tradeId);
                trade.put("TradeID", tradeId);
                trade.put("17", tradeId);
                trade.put("30", side.get("Market"));
                trade.put("PID", side.get("PID"));
                trade.put("Member", side.get("Member"));
                trade.put("GMOperator", side.getOrDefault("GMOperator", side.get("User")));
                for (String field : new String[] { "Market", "InstrumentCode", "InstrumentID" })
                {
                    trade.put(field, String.valueOf(side.get(field)));
                }
                trade.put("54", isBuy(side.get("Side")) ? "B" : "S");
                trade.put("SubMarketEx", subMarket(side));
                trade.put("55", instrumentField(side, "Symbol"));
                trade.put("31", price);
                trade.put("32", text(quantity));
                trade.put("Counterparty", (side == order ? best : order).get("Member"));
                trade.put("TradeDate", new SimpleDateFormat("yyyyMMdd").format(now));
                trade.put("TradeTime", new SimpleDateFormat("HH:mm:ss").format(now));
                trade.put("20", "0");
                trades.add(trade);
                outcome.trades.add(new LinkedHashMap<String, String>(trade));
            }
            outcome.orders.add(new LinkedHashMap<String, String>(best));
            outcome.executions.add(executed(order, price, quantity, now));
        }
    }

    /** The trade made the instrument's last price and its latest trade; its last five trades as they now stand. */
    private Map<String, String> executed(Map<String, String> order, String price, double quantity, Date now)
    {
        String market = String.valueOf(order.get("Market")), id = instrumentField(order, "InstrumentID");
        Map<String, String> priced = row(prices, "Market", market, id), last = row(executions, "GKDisseminator", market, id);
        priced.put("LastPrice", price);
        priced.put("LastTradePrice", price);
        for (int n = 5; n > 1; n--)
        {
            for (String field : new String[] { "DealPrice#", "DealSize#", "DealTime#" })
            {
                if (last.containsKey(field + (n - 1)))
                {
                    last.put(field + n, last.get(field + (n - 1)));
                }
            }
        }
        last.put("DealPrice#1", price);
        last.put("DealSize#1", text(quantity));
        last.put("DealTime#1", new SimpleDateFormat("HH:mm:ss").format(now));
        return new LinkedHashMap<String, String>(last);
    }

    /** The table's row of the instrument (its market under that field, InstrumentID), added when it has none. */
    private static Map<String, String> row(List<Map<String, String>> table, String marketField, String market, String id)
    {
        for (Map<String, String> row : table)
        {
            if (market.equals(row.get(marketField)) && id.equals(row.get("InstrumentID")))
            {
                return row;
            }
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("InstrumentID", id);
        row.put(marketField, market);
        table.add(row);
        return row;
    }

    /** The sub-market of the order's instrument. */
    private String subMarket(Map<String, String> order)
    {
        return instrumentField(order, "SubMarketEx");
    }

    /** A field of the order's instrument, empty when it has none. */
    private String instrumentField(Map<String, String> order, String field)
    {
        for (Map<String, String> instrument : instruments)
        {
            if (String.valueOf(order.get("Market")).equals(instrument.get("Market"))
                && String.valueOf(order.get("InstrumentCode")).equals(instrument.get("InstrumentCode")))
            {
                return instrument.getOrDefault(field, "");
            }
        }
        return "";
    }

    /** Whether the buy's price reaches the sell's; an order without a price takes any. */
    private static boolean crosses(Map<String, String> buy, Map<String, String> sell)
    {
        double bid = number(buy.get("Price")), ask = number(sell.get("Price"));
        return Double.isNaN(bid) || Double.isNaN(ask) || bid >= ask;
    }

    /** Whether the resting order goes before the best found so far: a higher bid, a lower offer; else the older. */
    private static boolean better(Map<String, String> resting, Map<String, String> best, boolean buys)
    {
        double a = number(resting.get("Price")), b = number(best.get("Price"));
        return buys ? a > b : a < b;
    }

    private static void fill(Map<String, String> order, double quantity, String tradeId)
    {
        double executed = number(order.get("ExeSize")) + quantity;
        order.put("ExeSize", text(executed));
        order.put("RemSize", text(Math.max(0, size(order) - executed)));
        order.put("Status", size(order) > executed ? PARTIALLY_FILLED : TOTALLY_FILLED);
        order.put("TID", tradeId);
    }

    /**
     * The page of the member's trades that the historical trades query asks for; its market list holds the markets'
     * codes, as the users' tool markets give them (VisibleCodification), or their names.
     */
    List<Map<String, String>> historical(Map<String, String> criteria, String member, List<Map<String, String>> toolMarkets)
    {
        String from = day(criteria.get("TradeDateI")), to = day(criteria.get("TradeDateF"));
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("Member", member);
        fields.put("54", criteria.get("Side"));
        fields.put("TradeID", criteria.get("TradeID"));
        fields.put("InstrumentID", criteria.get("InstrumentId"));
        fields.put("Counterparty", criteria.get("Counterparty"));
        fields.values().removeIf(value -> value == null || value.matches("\\*+"));
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> trade : trades)
        {
            String date = trade.get("TradeDate");
            if (Store.matches(trade, fields) && (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)
                && (listed(criteria.get("MarketList"), trade.get("Market")) || listed(criteria.get("MarketList"), code(toolMarkets, trade.get("Market"))))
                && listed(criteria.get("UserNameList"), trade.get("GMOperator")))
            {
                found.add(new LinkedHashMap<String, String>(trade));
            }
        }
        int pages = (found.size() + PAGE - 1) / PAGE;
        int page = Math.max(1, (int) number(criteria.getOrDefault("PageID", "1")));
        List<Map<String, String>> result = new ArrayList<Map<String, String>>(
            found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE)));
        for (Map<String, String> trade : result)
        {
            trade.put("PageID", String.valueOf(page));
            trade.put("TotalPages", String.valueOf(pages));
        }
        return result;
    }

    /**
     * The history of the member's trade of that key: its state now, HistoryID 1, its fields in Data, where '=' and ';'
     * are written as the characters 28 and 30 (the trade history window puts them back).
     */
    List<Map<String, String>> tradeHistory(Map<String, String> criteria)
    {
        List<Map<String, String>> states = new ArrayList<Map<String, String>>();
        for (Map<String, String> trade : trades)
        {
            if (trade.get("TradeKey").equals(criteria.get("TradeKey")) && trade.get("Member").equalsIgnoreCase(criteria.get("RequestedMember")))
            {
                StringBuilder data = new StringBuilder();
                trade.forEach((field, value) -> data.append(field).append((char) 28).append(value).append((char) 30));
                Map<String, String> state = new LinkedHashMap<String, String>();
                state.put("HistoryID", String.valueOf(states.size() + 1));
                state.put("Data", data.toString());
                states.add(state);
            }
        }
        return states;
    }

    /**
     * The day's trades of an instrument (Inquire.CS.IntradayData: Market, InstrumentID), once a trade (the row of its buy
     * side), with the fields the intraday trades window shows: DealPrice, DealSize and MessageTime (the trade's time).
     */
    List<Map<String, String>> intraday(Map<String, String> criteria)
    {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> trade : trades)
        {
            if (today.equals(trade.get("TradeDate")) && isBuy(trade.get("54")) && String.valueOf(criteria.get("InstrumentID")).equals(trade.get("InstrumentID"))
                && (criteria.get("Market") == null || criteria.get("Market").equals(trade.get("Market"))))
            {
                Map<String, String> row = new LinkedHashMap<String, String>(trade);
                row.put("DealPrice", trade.get("31"));
                row.put("DealSize", trade.get("32"));
                row.put("MessageTime", trade.get("TradeTime"));
                found.add(row);
            }
        }
        return found;
    }

    /** The market's code among the tool markets, or null. */
    private static String code(List<Map<String, String>> toolMarkets, String market)
    {
        for (Map<String, String> row : toolMarkets == null ? List.<Map<String, String>>of() : toolMarkets)
        {
            if (String.valueOf(market).equals(row.get("MarketName")))
            {
                return row.get("VisibleCodification");
            }
        }
        return null;
    }

    /** Whether the value is one of the list's (its items split by any character of no name); no list, or "*", takes any. */
    private static boolean listed(String list, String value)
    {
        return list == null || list.matches("\\**") || Arrays.asList(list.split("[^\\w.-]+")).contains(value);
    }

    /** A day as yyyyMMdd, from dd/MM/yyyy or yyyyMMdd; null for any. */
    private static String day(String date)
    {
        if (date == null || date.matches("\\**"))
        {
            return null;
        }
        String[] parts = date.trim().split("[/.-]");
        return parts.length != 3 ? date.trim() : parts[0].length() == 4 ? String.join("", parts) : parts[2] + parts[1] + parts[0];
    }
}
