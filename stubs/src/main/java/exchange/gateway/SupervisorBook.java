/*
 * Part of the exchange gateway stand-in: the company supervisors of the other platforms (the TE company supervisor)
 * ask the exchange for a trader group's orders under names of their own. The stand-in keeps no trader groups: a
 * trader group is named by the member's user whose orders it holds, the orders the company supervision tool's table
 * holds (MM.QAOOrderDetails). The order download (Inquire.MM.OrderDownload: TraderGroup, GKMarket) answers each open
 * order (OrderStatus 1) as one row of the supervisor's columns, each name#n: PrivateOrderCode the order's MktOrdID,
 * PublicOrderCode its OriginalMktOrdID, the sizes, the price, the side as FIX codes (1 buy, 2 sell: the table holds
 * 0 and 1), OrderType 2 (limit: the orders are priced) and LifeTime 0 (day), and the instrument's code, currency,
 * segment (its SubMarketEx) and country of register (its ISIN's first letters) from the market's dictionary.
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
    static final String ORDER_DOWNLOAD = "MM.OrderDownload";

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
            Map<String, String> instrument = new LinkedHashMap<String, String>();
            for (Map<String, String> i : instruments)
            {
                if (i.get("Market").equals(order.get("GKMarket")) && i.get("InstrumentID").equals(order.get("MktInstrID")))
                {
                    instrument = i;
                }
            }
            String n = "#" + (rows.size() + 1);
            String isin = instrument.getOrDefault("ISIN", "");
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("TraderGroup" + n, order.get("MktOperator"));
            row.put("SegmentCode" + n, instrument.getOrDefault("SubMarketEx", ""));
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
