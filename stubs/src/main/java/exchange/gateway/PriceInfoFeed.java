/*
 * Part of the exchange gateway stand-in: the market data of the price info tool, worked out from what the gateway
 * holds. An instrument's book (DS.AggregatedBook: GKDisseminator,
 * InstrumentID) is one row of its open orders (those clients submitted, orders.txt; an order names its instrument by
 * InstrumentCode and its side by Side, as TradingService reads it; an order counts its RemSize) added up by price, level n from 1 under name#n: BidPrice,
 * BidSize and BidNro (the orders at that price) of the buys, highest price first, and AskPrice, AskSize and AskNro of
 * the sells, lowest first, then one empty level on each side, which clears a level an order's removal emptied. Its
 * price info (DS.PriceInfo) is the instrument's row of DS.PriceInfo.txt with the best of each side that has open orders in
 * its place: BidPrice, BidSize, AskPrice and AskSize. Both rows carry
 * GKDisseminator and InstrumentID and are sent anew to their subscribers when an order of the instrument is entered,
 * changed or removed.
 */
package exchange.gateway;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PriceInfoFeed
{
    static final String BOOK = "DS.AggregatedBook", PRICE_INFO = "DS.PriceInfo";
    static final String[] FEEDS = { BOOK, PRICE_INFO };

    private PriceInfoFeed()
    {
    }

    static boolean serves(String name)
    {
        return name.equals(BOOK) || name.equals(PRICE_INFO);
    }

    /** The rows of the instruments the criteria name (GKDisseminator, InstrumentID), one each. */
    static List<Map<String, String>> rows(String name, List<Map<String, String>> orders, List<Map<String, String>> instruments,
                                          List<Map<String, String>> prices, Map<String, String> criteria)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> instrument : instruments)
        {
            if (Store.matches(key(instrument), criteria))
            {
                result.add(row(name, instrument, orders, prices));
            }
        }
        return result;
    }

    /** The rows of the instruments the order is for (every market's instrument of its InstrumentCode). */
    static List<Map<String, String>> changed(String name, Map<String, String> order, List<Map<String, String>> orders,
                                             List<Map<String, String>> instruments, List<Map<String, String>> prices)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> instrument : instruments)
        {
            if (instrument.get("InstrumentCode") != null && instrument.get("InstrumentCode").equals(order.get("InstrumentCode")))
            {
                result.add(row(name, instrument, orders, prices));
            }
        }
        return result;
    }

    private static Map<String, String> key(Map<String, String> instrument)
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        key.put("GKDisseminator", instrument.get("Market"));
        key.put("InstrumentID", instrument.get("InstrumentID"));
        return key;
    }

    private static Map<String, String> row(String name, Map<String, String> instrument, List<Map<String, String>> orders,
                                           List<Map<String, String>> prices)
    {
        Map<String, String> row = key(instrument);
        List<BigDecimal[]> bids = levels(instrument, orders, true), asks = levels(instrument, orders, false);
        if (name.equals(BOOK))
        {
            side(row, "Bid", bids);
            side(row, "Ask", asks);
        }
        else
        {
            for (Map<String, String> price : prices)
            {
                if (instrument.get("InstrumentID").equals(price.get("InstrumentID")) && instrument.get("Market").equals(price.get("Market")))
                {
                    row.putAll(price);
                    row.remove("Market");
                }
            }
            if (!bids.isEmpty() || !row.containsKey("BidPrice"))
            {
                row.put("BidPrice", bids.isEmpty() ? "" : bids.get(0)[0].toPlainString());
                row.put("BidSize", bids.isEmpty() ? "" : bids.get(0)[1].toPlainString());
            }
            if (!asks.isEmpty() || !row.containsKey("AskPrice"))
            {
                row.put("AskPrice", asks.isEmpty() ? "" : asks.get(0)[0].toPlainString());
                row.put("AskSize", asks.isEmpty() ? "" : asks.get(0)[1].toPlainString());
            }
        }
        return row;
    }

    private static void side(Map<String, String> row, String side, List<BigDecimal[]> levels)
    {
        for (int n = 1; n <= levels.size() + 1; n++)
        {
            BigDecimal[] level = n <= levels.size() ? levels.get(n - 1) : null;
            row.put(side + "Price#" + n, level == null ? "" : level[0].toPlainString());
            row.put(side + "Size#" + n, level == null ? "" : level[1].toPlainString());
            row.put(side + "Nro#" + n, level == null ? "" : level[2].toPlainString());
        }
    }

    /** Price, size and number of orders of each price of the instrument's orders of the side, best first. */
    private static List<BigDecimal[]> levels(Map<String, String> instrument, List<Map<String, String>> orders, boolean buys)
    {
        TreeMap<BigDecimal, BigDecimal[]> byPrice = new TreeMap<BigDecimal, BigDecimal[]>();
        for (Map<String, String> order : orders)
        {
            if (TradingService.isBuy(order.get("Side")) != buys || !TradingService.isOpen(order) || order.get("InstrumentCode") == null
                || !order.get("InstrumentCode").equals(instrument.get("InstrumentCode")))
            {
                continue;
            }
            try
            {
                BigDecimal price = new BigDecimal(order.get("Price").trim()).stripTrailingZeros();
                BigDecimal size = new BigDecimal((order.containsKey("RemSize") ? order.get("RemSize") : order.get("Size")).trim());
                BigDecimal[] level = byPrice.computeIfAbsent(price, p -> new BigDecimal[] { p, BigDecimal.ZERO, BigDecimal.ZERO });
                level[1] = level[1].add(size);
                level[2] = level[2].add(BigDecimal.ONE);
            }
            catch (RuntimeException e)
            {
                // an order without a price or size (a market order) stands at no level
            }
        }
        return new ArrayList<BigDecimal[]>(buys ? byPrice.descendingMap().values() : byPrice.values());
    }
}
