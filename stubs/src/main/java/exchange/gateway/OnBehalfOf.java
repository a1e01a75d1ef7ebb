/*
 * Part of the exchange gateway stand-in: what the desk's on-behalf-of tool asks of the exchange, outside code that can't be
 * had. The expanded trades of the day (Inquire.CS.ExpandedTradesData, service 300: the trades tickers, the trades history
 * and the intraday trades) are the trading service's trades of today (TS.Trades), a row for each trade with its buyer and
 * seller (BuyMember, SellMember) or, when the query names a member (MktMember), that member's side of each of its trades;
 * each query field other than "*" keeps the trades that have it (Market, SubMarket, InstrKey or InstrumentID, BuyMember,
 * SellMember, MktMember, Trader; StartTime and EndTime bound the trade's time). A member's open orders
 * (Inquire.MM.AllUserOrders: Market, Member) are the trading service's open orders that the member entered or that were
 * entered for it (its code starts their TraderID), each with its market order id (the order's PID), side (B, S), price, the
 * size left (Qty), trader, order type, lifetime (GTP; DAY when the order names none) and the time it was entered (TransTime,
 * HH:mm:ss, as the trades' rows give theirs). An order's detail (OrderDetail,
 * service 300: Market, InstrumentCode and the OrderID typed in the member order entry, the order's PID) is that open
 * order's OrderID, TraderID, Price, Size and what it holds of LifeTime, ExpireDate, ExpireTime and OwnThirdParty, the
 * fields the entry fills in. A global cancellation
 * (MOCGlobalCancellation, service 230) cancels the open orders of the instrument it names (InstrumentCode) that were entered
 * for its trader or member (TraderID; all the firm's orders when it is empty).
 */
package exchange.gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OnBehalfOf
{
    static final String EXPANDED_TRADES = "CS.ExpandedTradesData", MEMBER_ORDERS = "MM.AllUserOrders",
        GLOBAL_CANCELLATION = "MOCGlobalCancellation", ORDER_DETAIL = "Bus.OrderDetail";

    private static final String ANY = "*";

    private OnBehalfOf()
    {
    }

    static boolean serves(String table)
    {
        return table.equals(EXPANDED_TRADES) || table.equals(MEMBER_ORDERS) || table.equals(ORDER_DETAIL);
    }

    static List<Map<String, String>> rows(String table, Map<String, String> criteria, List<Map<String, String>> orders,
                                          List<Map<String, String>> trades)
    {
        return table.equals(EXPANDED_TRADES) ? trades(criteria, trades)
            : table.equals(ORDER_DETAIL) ? orderDetail(criteria, orders) : memberOrders(criteria, orders);
    }

    private static List<Map<String, String>> orderDetail(Map<String, String> criteria, List<Map<String, String>> orders)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders)
        {
            if (TradingService.isOpen(order) && order.get("PID").equals(criteria.get("OrderID")) && order.get("Market").equals(criteria.get("Market"))
                && String.valueOf(order.get("InstrumentCode")).equals(criteria.get("InstrumentCode")))
            {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("OrderID", order.get("PID"));
                for (String field : new String[] { "TraderID", "Price", "Size", "LifeTime", "ExpireDate", "ExpireTime", "OwnThirdParty" })
                    if (order.containsKey(field))
                        row.put(field, order.get(field));
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Map<String, String>> trades(Map<String, String> criteria, List<Map<String, String>> trades)
    {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        boolean memberSide = criteria.containsKey("MktMember");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> side : trades)
        {
            boolean buy = TradingService.isBuy(side.get("54"));
            if (!today.equals(side.get("TradeDate")) || (!memberSide && !buy))
            {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("TradeID", side.get("TradeID"));
            row.put("Market", side.get("Market"));
            row.put("SubMarket", side.get("SubMarketEx"));
            row.put("InstrumentID", side.get("InstrumentID"));
            row.put("InstrCode", side.get("InstrumentCode"));
            row.put("Symbol", side.get("55"));
            row.put("Price", side.get("31"));
            row.put("Size", side.get("32"));
            row.put("Side", buy ? "Buy" : "Sell");
            row.put("MktMember", side.get("Member"));
            row.put("Trader", side.get("GMOperator"));
            row.put("MktOrdID", side.get("PID"));
            row.put("BuyMember", buy ? side.get("Member") : side.get("Counterparty"));
            row.put("SellMember", buy ? side.get("Counterparty") : side.get("Member"));
            row.put("MktDate", side.get("TradeDate"));
            row.put("MktTime", side.get("TradeTime"));
            row.put("TransTime", side.get("TradeTime"));
            if (matches(criteria, row))
            {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Whether the trade has each field the query names (InstrKey: its instrument id or symbol) and falls in its times. */
    private static boolean matches(Map<String, String> criteria, Map<String, String> row)
    {
        for (Map.Entry<String, String> c : criteria.entrySet())
        {
            String key = c.getKey(), value = c.getValue();
            if (value == null || value.isEmpty() || value.equals(ANY))
            {
                continue;
            }
            String time = row.get("TransTime");
            boolean ok = key.equals("StartTime") ? time.compareTo(value) >= 0
                : key.equals("EndTime") ? time.compareTo(value) <= 0
                : key.equals("InstrKey") ? value.equalsIgnoreCase(row.get("InstrumentID")) || value.equalsIgnoreCase(row.get("Symbol"))
                : !row.containsKey(key) || value.equals(row.get(key));
            if (!ok)
            {
                return false;
            }
        }
        return true;
    }

    private static List<Map<String, String>> memberOrders(Map<String, String> criteria, List<Map<String, String>> orders)
    {
        String member = criteria.getOrDefault("Member", ANY), market = criteria.getOrDefault("Market", ANY);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders)
        {
            boolean ofMember = member.equals(ANY) || member.equals(order.get("Member"))
                || String.valueOf(order.get("TraderID")).startsWith(member);
            if (!TradingService.isOpen(order) || !ofMember || !(market.equals(ANY) || market.equals(order.get("Market"))))
            {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("MktOrdID", order.get("PID"));
            row.put("Market", order.get("Market"));
            row.put("InstrumentID", order.get("InstrumentID"));
            row.put("InstrumentCode", order.get("InstrumentCode"));
            row.put("Side", TradingService.isBuy(order.get("Side")) ? "B" : "S");
            row.put("Price", order.get("Price"));
            row.put("Qty", order.getOrDefault("RemSize", order.get("Size")));
            row.put("Member", member.equals(ANY) ? order.get("Member") : member);
            row.put("Trader", order.getOrDefault("TraderID", order.get("User")));
            row.put("OrderType", order.getOrDefault("OrderType", "L"));
            row.put("GTP", order.getOrDefault("LifeTime", "DAY"));
            row.put("TransTime", order.get("TransTime"));
            rows.add(row);
        }
        return rows;
    }

    /** The market order ids of the member's open orders (memberOrders' rows) that the global cancellation names. */
    static List<String> globalCancellation(Map<String, String> fields, List<Map<String, String>> memberOrders)
    {
        String instrument = fields.get("InstrumentCode"), trader = fields.getOrDefault("TraderID", "");
        List<String> ids = new ArrayList<String>();
        for (Map<String, String> order : memberOrders)
        {
            if ((instrument == null || instrument.equals(order.get("InstrumentCode")))
                && (trader.isEmpty() || String.valueOf(order.get("Trader")).startsWith(trader) || trader.equals(order.get("Member"))))
            {
                ids.add(order.get("MktOrdID"));
            }
        }
        return ids;
    }
}
