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
 */
package exchange.gateway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SupervisorBook
{
    static final String ORDER_DOWNLOAD = "MM.OrderDownload", TRADES = "MM.Trades";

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
    static List<Map<String, String>> trades(List<Map<String, String>> pages, List<Map<String, String>> instruments,
                                            Map<String, String> request)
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
