/*
 * Part of the exchange gateway stand-in: the company supervisors of the other platforms (the TE company supervisor)
 * ask the exchange for a trader group's orders under names of their own. The stand-in keeps no trader groups: a
 * trader group is named by the member's user whose orders it holds, the orders the company supervision tool's table
 * holds (MM.QAOOrderDetails). The order download (Inquire.MM.OrderDownload: TraderGroup, GKMarket) answers each open
 * order (OrderStatus 1) as one row of the supervisor's columns, each name#n: PrivateOrderCode the order's MktOrdID,
 * PublicOrderCode its OriginalMktOrdID, the sizes, the price, the side as FIX codes (1 buy, 2 sell: the table holds
 * 0 and 1), OrderType 2 (limit: the orders are priced) and LifeTime 0 (day), and the instrument's code, currency,
 * segment and country of register (its ISIN's first letters) from the market's dictionary. The trades (Inquire.MM.Trades:
 * TraderGroup, GKMarket, TradeDate yyyy/MM/dd, and SegmentCode and InstrumentCode when given) are those of the user's
 * trade pages (MM.QAODealInstrumentSummary) on that day, one row each: TradeCode the DealID, the buyer's and seller's
 * members and orders by the user's side, size, price, date and time.
 * A removal (Submit.MM.Supervisor_RemoveExternalOrder: PrivateOrderCode; Supervisor_RemoveAllExternalOrders: all the
 * group's open orders on the market) is carried out on the same table as the company supervision tool's.
 * Both supervisors also see the orders users entered at the stand-in (the trading service's open orders, Store's
 * orders.txt: the trader group is the order's GMOperator, else the user who entered it, its PID the order codes and its
 * MktTransactionDateTime today's date with its TransTime, yyyy/MM/dd HH:mm:ss.SSS as the table's rows give theirs) and
 * the trades the trading service made for them (TS.Trades), and a removal takes such an order out as Submit.TS.RemoveOrder does.
 * The MIT company supervisor asks the same under its own names, with FIX tags for columns: OrdersDownload (TraderGroup,
 * GKMarket) answers each open order with 37 its MktOrdID, 11 its OriginalMktOrdID, 48 the instrument's code, 54 the
 * side, 38/151/14 the size, remaining and executed sizes, 44 the price, 39 its status (0 new, 1 partly filled), 40 2
 * (limit), 59 0 (day), 60 its time and 10196 the trader group; TradesDownload (TraderGroup, GKMarket, TradeDate, and
 * InstrumentCode when given) the day's trades of the trade pages, with 1003 the DealID, 32/31 size and price, 54 the
 * user's side and 37 its order, and the trades the trading service made for the user that day (TS.Trades: the frame asks
 * today's by default), with 1003 their TradeID and 37 their order's PID. RemoveExternalOrder (PartyID, OrderID, GKMarket) removes one order and OrderMassCancel
 * (PartyID, GKMarket, MassCancelRequestType 7 all, 1 of the instrument SecurityID, 9 of the SegmentCode) the group's.
 */
package exchange.gateway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SupervisorBook
{
    static final String ORDER_DOWNLOAD = "MM.OrderDownload", TRADES = "MM.Trades";
    static final String ORDERS_DOWNLOAD = "Bus.OrdersDownload", TRADES_DOWNLOAD = "Bus.TradesDownload";

    private SupervisorBook()
    {
    }

    /** The open orders of the trader group on the market, one row each. */
    static List<Map<String, String>> orderDownload(List<Map<String, String>> orders, List<Map<String, String>> instruments,
                                                   Map<String, String> request)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Map<String, String> key = ordersKey(request);
        for (Map<String, String> order : orders)
        {
            if (!"1".equals(order.get("OrderStatus")) || !Store.matches(order, key))
            {
                continue;
            }
            Map<String, String> instrument = instrument(instruments, order.get("GKMarket"), order.get("MktInstrID"));
            String n = "#" + (rows.size() + 1);
            String isin = instrument.getOrDefault("ISIN", "");
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("TraderGroup" + n, order.get("MktOperator"));
            row.put("SegmentCode" + n, instrument.getOrDefault("SegmentCode", ""));
            row.put("InstrumentCode" + n, instrument.getOrDefault("InstrumentCode", ""));
            row.put("CountryOfRegister" + n, isin.length() >= 2 ? isin.substring(0, 2) : "");
            row.put("Currency" + n, instrument.getOrDefault("Currency", ""));
            row.put("Side" + n, "0".equals(order.get("Side")) ? "1" : "2");
            row.put("PrivateOrderCode" + n, order.get("MktOrdID"));
            row.put("PublicOrderCode" + n, order.get("OriginalMktOrdID"));
            row.put("OrderType" + n, "2");
            row.put("LifeTime" + n, "0");
            row.put("Price" + n, order.get("Price"));
            row.put("AggregateSize" + n, order.get("Size"));
            row.put("RemainingOrderSize" + n, order.get("RemainingSize"));
            row.put("OrderPeakSize" + n, order.get("DisplayedSize"));
            row.put("OriginalOrderSize" + n, order.get("Size"));
            row.put("OrderReference" + n, "");
            rows.add(row);
        }
        return rows;
    }

    /** The trades of the trader group on the market on the day asked, one row each. */
    static List<Map<String, String>> trades(List<Map<String, String>> pages, List<Map<String, String>> trades,
                                            List<Map<String, String>> instruments, Map<String, String> request)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> page : pages)
        {
            if (!Store.matches(page, ordersKey(request)))
            {
                continue;
            }
            Map<String, String> instrument = instrument(instruments, page.get("GKMarket"), page.get("MktInstrID"));
            String segment = request.getOrDefault("SegmentCode", ""), code = request.getOrDefault("InstrumentCode", "");
            if (!segment.isEmpty() && !segment.equals(instrument.get("SegmentCode")) || !code.isEmpty() && !code.equals(instrument.get("InstrumentCode")))
            {
                continue;
            }
            for (int t = 1; page.containsKey("DealID#" + t); t++)
            {
                String[] when = page.get("DealDate#" + t).split(" ");
                if (!when[0].equals(request.get("TradeDate")))
                {
                    continue;
                }
                boolean sold = "1".equals(page.get("Side#" + t));
                String n = "#" + (rows.size() + 1);
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("TradeCode" + n, page.get("DealID#" + t));
                row.put("InstrumentCode" + n, page.get("InstrumentCode#" + t));
                row.put("Currency" + n, instrument.getOrDefault("Currency", ""));
                row.put("MemberIDBuy" + n, page.get((sold ? "CounterpartCompanyCode#" : "CompanyCode#") + t));
                row.put("MemberIDSell" + n, page.get((sold ? "CompanyCode#" : "CounterpartCompanyCode#") + t));
                row.put("PrivateOrderCodeBuy" + n, page.get("BuyOrderID#" + t));
                row.put("PrivateOrderCodeSell" + n, page.get("SellOrderID#" + t));
                row.put("DealSize" + n, page.get("DealSize#" + t));
                row.put("DealPrice" + n, page.get("DealPrice#" + t));
                row.put("TradeDate" + n, when[0]);
                row.put("TradeTime" + n, when.length > 1 ? when[1] : "");
                row.put("OrderReference" + n, "");
                rows.add(row);
            }
        }
        for (Map<String, String> trade : trades)
        {
            Map<String, String> instrument = instrument(instruments, trade.get("Market"), trade.get("InstrumentID"));
            String segment = request.getOrDefault("SegmentCode", ""), code = request.getOrDefault("InstrumentCode", "");
            Map<String, String> key = new LinkedHashMap<String, String>();
            key.put("MktOperator", trade.get("GMOperator"));
            key.put("GKMarket", trade.get("Market"));
            if (!Store.matches(key, ordersKey(request)) || !request.getOrDefault("TradeDate", "").replace("/", "").equals(trade.get("TradeDate"))
                || !segment.isEmpty() && !segment.equals(instrument.get("SegmentCode")) || !code.isEmpty() && !code.equals(trade.get("InstrumentCode")))
            {
                continue;
            }
            boolean bought = TradingService.isBuy(trade.get("54"));
            String n = "#" + (rows.size() + 1);
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("TradeCode" + n, trade.get("TradeID"));
            row.put("InstrumentCode" + n, trade.get("InstrumentCode"));
            row.put("Currency" + n, instrument.getOrDefault("Currency", ""));
            row.put("MemberIDBuy" + n, bought ? trade.get("Member") : trade.get("Counterparty"));
            row.put("MemberIDSell" + n, bought ? trade.get("Counterparty") : trade.get("Member"));
            row.put("PrivateOrderCodeBuy" + n, bought ? trade.get("PID") : "");
            row.put("PrivateOrderCodeSell" + n, bought ? "" : trade.get("PID"));
            row.put("DealSize" + n, trade.get("32"));
            row.put("DealPrice" + n, trade.get("31"));
            row.put("TradeDate" + n, request.get("TradeDate"));
            row.put("TradeTime" + n, trade.get("TradeTime"));
            row.put("OrderReference" + n, "");
            rows.add(row);
        }
        return rows;
    }

    /** The MIT supervisor's orders: the open orders of the trader group on the market, one row of FIX tags each. */
    static List<Map<String, String>> ordersDownload(List<Map<String, String>> orders, List<Map<String, String>> instruments,
                                                    Map<String, String> request)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders)
        {
            if (!"1".equals(order.get("OrderStatus")) || !Store.matches(order, ordersKey(request)))
            {
                continue;
            }
            Map<String, String> instrument = instrument(instruments, order.get("GKMarket"), order.get("MktInstrID"));
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("37", order.get("MktOrdID"));
            row.put("11", order.get("OriginalMktOrdID"));
            row.put("48", instrument.getOrDefault("InstrumentCode", ""));
            row.put("SegmentCode", instrument.getOrDefault("SegmentCode", ""));
            row.put("Currency", instrument.getOrDefault("Currency", ""));
            row.put("54", "0".equals(order.get("Side")) ? "1" : "2");
            row.put("38", order.get("Size"));
            row.put("151", order.get("RemainingSize"));
            row.put("14", order.get("ExecutedSize"));
            row.put("44", order.get("Price"));
            row.put("39", "0".equals(order.get("ExecutedSize")) ? "0" : "1");
            row.put("40", "2");
            row.put("59", "0");
            row.put("60", order.get("MktTransactionDateTime"));
            row.put("10196", order.get("MktOperator"));
            rows.add(row);
        }
        return rows;
    }

    /** The MIT supervisor's trades: the trader group's trades of the day, one row of FIX tags each. */
    static List<Map<String, String>> tradesDownload(List<Map<String, String>> pages, List<Map<String, String>> trades,
                                                    List<Map<String, String>> instruments, Map<String, String> request)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String code = request.getOrDefault("InstrumentCode", "");
        for (Map<String, String> page : pages)
        {
            Map<String, String> instrument = instrument(instruments, page.get("GKMarket"), page.get("MktInstrID"));
            if (!Store.matches(page, ordersKey(request)) || !code.isEmpty() && !code.equals(instrument.get("InstrumentCode")))
            {
                continue;
            }
            for (int t = 1; page.containsKey("DealID#" + t); t++)
            {
                if (!page.get("DealDate#" + t).startsWith(request.getOrDefault("TradeDate", "") + " "))
                {
                    continue;
                }
                boolean sold = "1".equals(page.get("Side#" + t));
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("1003", page.get("DealID#" + t));
                row.put("48", page.get("InstrumentCode#" + t));
                row.put("Currency", instrument.getOrDefault("Currency", ""));
                row.put("32", page.get("DealSize#" + t));
                row.put("31", page.get("DealPrice#" + t));
                row.put("54", sold ? "2" : "1");
                row.put("37", page.get((sold ? "SellOrderID#" : "BuyOrderID#") + t));
                row.put("448", page.get("CounterpartCompanyCode#" + t));
                row.put("60", page.get("DealDate#" + t));
                row.put("10196", page.get("MktOperator"));
                rows.add(row);
            }
        }
        String day = request.getOrDefault("TradeDate", "");
        for (Map<String, String> trade : trades)
        {
            Map<String, String> key = new LinkedHashMap<String, String>(trade);
            key.put("MktOperator", trade.get("GMOperator"));
            key.put("GKMarket", trade.get("Market"));
            if (!Store.matches(key, ordersKey(request)) || !day.replace("/", "").equals(trade.get("TradeDate"))
                || !code.isEmpty() && !code.equals(trade.get("InstrumentCode")))
            {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("1003", trade.get("TradeID"));
            row.put("48", trade.get("InstrumentCode"));
            row.put("Currency", instrument(instruments, trade.get("Market"), trade.get("InstrumentID")).getOrDefault("Currency", ""));
            row.put("32", trade.get("32"));
            row.put("31", trade.get("31"));
            row.put("54", TradingService.isBuy(trade.get("54")) ? "1" : "2");
            row.put("37", trade.get("PID"));
            row.put("448", trade.get("Counterparty"));
            row.put("60", day + " " + trade.get("TradeTime") + ".000");
            row.put("10196", trade.get("GMOperator"));
            rows.add(row);
        }
        return rows;
    }

    /** The orders an MIT removal (one order) or mass cancellation (all, an instrument's or a segment's) names. */
    static List<Map<String, String>> mitRemoval(List<Map<String, String>> instruments, String className, Map<String, String> request)
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        key.put("MktOperator", request.getOrDefault("PartyID", ""));
        key.put("GKMarket", request.getOrDefault("GKMarket", ""));
        List<Map<String, String>> keys = new ArrayList<Map<String, String>>();
        String scope = request.getOrDefault("MassCancelRequestType", "7");
        if (className.equals("RemoveExternalOrder"))
        {
            key.put("MktOrdID", request.getOrDefault("OrderID", ""));
            keys.add(key);
        }
        else if (scope.equals("1") || scope.equals("9"))
        {
            for (Map<String, String> i : instruments)
            {
                if (i.get("Market").equals(key.get("GKMarket")) && (scope.equals("1")
                    ? i.getOrDefault("InstrumentCode", "").equals(request.get("SecurityID"))
                    : i.getOrDefault("SegmentCode", "").equals(request.get("SegmentCode"))))
                {
                    Map<String, String> k = new LinkedHashMap<String, String>(key);
                    k.put("MktInstrID", i.get("InstrumentID"));
                    keys.add(k);
                }
            }
        }
        else
        {
            keys.add(key);
        }
        return keys;
    }

    /** The supervision table's rows (MM.QAOOrderDetails) and the trading service's open orders in their form. */
    static List<Map<String, String>> withEntered(List<Map<String, String>> supervised, List<Map<String, String>> orders,
                                                 List<Map<String, String>> instruments)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>(supervised);
        for (Map<String, String> order : orders)
        {
            if (!TradingService.isOpen(order))
            {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("MktOperator", order.getOrDefault("GMOperator", order.get("User")));
            row.put("GKMarket", order.get("Market"));
            // an order named by its instrument's code (the trading window's) is keyed by that instrument's id
            for (Map<String, String> i : instruments)
            {
                if (i.get("Market").equals(order.get("Market")) && (i.get("InstrumentID").equals(order.get("InstrumentID"))
                    || !order.containsKey("InstrumentID") && String.valueOf(order.get("InstrumentCode")).equals(i.get("InstrumentCode"))))
                {
                    row.put("MktInstrID", i.get("InstrumentID"));
                }
            }
            row.put("MktOrdID", order.get("PID"));
            row.put("OriginalMktOrdID", order.get("PID"));
            row.put("Side", TradingService.isBuy(order.get("Side")) ? "0" : "1");
            row.put("Size", order.containsKey("Size") ? order.get("Size") : order.get("Qty"));
            row.put("DisplayedSize", row.get("Size"));
            row.put("Price", order.get("Price"));
            row.put("ExecutedSize", order.get("ExeSize"));
            row.put("RemainingSize", order.get("RemSize"));
            row.put("OrderStatus", "1");
            row.put("MktTransactionDateTime", new java.text.SimpleDateFormat("yyyy/MM/dd ").format(new java.util.Date()) + order.get("TransTime") + ".000");
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> instrument(List<Map<String, String>> instruments, String market, String instrumentId)
    {
        for (Map<String, String> i : instruments)
        {
            if (i.get("Market").equals(market) && i.get("InstrumentID").equals(instrumentId))
            {
                return i;
            }
        }
        return new LinkedHashMap<String, String>();
    }

    /** The orders a removal names, as the company supervision tool's table keys them. */
    static Map<String, String> removal(Map<String, String> request)
    {
        Map<String, String> key = ordersKey(request);
        if (request.containsKey("PrivateOrderCode"))
        {
            key.put("MktOrdID", request.get("PrivateOrderCode"));
        }
        return key;
    }

    private static Map<String, String> ordersKey(Map<String, String> request)
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        key.put("MktOperator", request.getOrDefault("TraderGroup", ""));
        key.put("GKMarket", request.getOrDefault("GKMarket", ""));
        return key;
    }
}
