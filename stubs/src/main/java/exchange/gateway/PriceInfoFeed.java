/*
 * Part of the exchange gateway stand-in: the market data of the price info tool, worked out from what the gateway
 * holds. An instrument's book (DS.AggregatedBook: GKDisseminator,
 * InstrumentID) is one row of its open orders (those clients submitted, orders.txt; an order names its instrument by
 * InstrumentCode and its side by Side, as TradingService reads it; an order counts its RemSize) added up by price, level n from 1 under name#n: BidPrice,
 * BidSize and BidNro (the orders at that price) of the buys, highest price first, and AskPrice, AskSize and AskNro of
 * the sells, lowest first, then one empty level on each side, which clears a level an order's removal emptied; its
 * book of each order (DS.NotAggregatedBook) is the same with a level an order, the earlier first at one price. Its
 * price info (DS.PriceInfo) is the instrument's row of DS.PriceInfo.txt with the best of each side that has open orders in
 * its place: BidPrice, BidSize, AskPrice and AskSize, and its levels as in the book under namen (BidPrice1, ..., the
 * columns of the price info tool's table 2, which its watcher shows). Both rows carry
 * GKDisseminator, InstrumentID and InstrumentCode (a subscription names its instrument by either) and are sent anew to
 * their subscribers when an order of the instrument is entered, changed or removed.
 * The depth pages (MM.MarketDepthPage, the orders one by one, and MM.AggregatedMarketDepthPage, the orders added up by
 * price) are asked for an instrument by its InstrumentFieldKey (its key fields, whose separators may come as 0x14 and
 * 0x15), GKMarket and PageNumber p: the answer is one row holding the 5-row pages p-1 and p of each side, best first (p 2
 * the rows 1 to 10, p 4 the rows 11 to 20), as BidPrice#n, BidSize#n, AskPrice#n and AskSize#n numbered from 1 within the
 * answer, every row of both pages named (empty past a side's last order, so that an empty book's answer names the
 * columns), with ValidRows (the rows that hold an order) and PageNumber.
 * The price preview of a money market repo (DS.MMFPricePreview, asked with InstrumentCode, StartDuration, EndDuration,
 * Rate in percent, Qty and SpotPrice, the clean price, 100 when empty) is one row of the classic repo's and the
 * buy/sell-back's settlement (Spot*) and termination (End*) clean price, accrual, amount (CollLoan = dirty price times
 * Qty / 100) and dirty price (TelQuel), and the classic repo's interest (Amount times Rate times the days between the
 * durations / 36000; a duration is T, the trade day, ON or TN, the day after it or the next (the date chooser's
 * mnemonics), a date yyyy/MM/dd, or a number of days, weeks, months of 30 days or years of 360 days: 1D, 3W, 6M,
 * 1Y). The stand-in's instruments hold no coupon: their accruals are 0, so both kinds of repo end at the same prices.
 * A request it cannot read is refused (no row).
 * A market's trades (DS.MarketPrices, a ticker's subscription by GKDisseminator) are sent to its subscribers as they are
 * matched, one row a trade (its buy side's row): GKDisseminator, InstrumentID, InstrumentCode, DealPrice, DealSize,
 * MessageTime (the trade's time) and TradeID; a subscription gets no rows held before it.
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
    static final String BOOK = "DS.AggregatedBook", PRICE_INFO = "DS.PriceInfo", ORDER_BOOK = "DS.NotAggregatedBook";
    /** The best bid and ask: served as the instrument's price info row (BidPrice, AskPrice). */
    static final String BEST_PRICE = "DS.MarketBestPrice";
    static final String[] FEEDS = { BOOK, PRICE_INFO, ORDER_BOOK, BEST_PRICE };
    static final String DEPTH_PAGE = "MM.MarketDepthPage", AGGREGATED_DEPTH_PAGE = "MM.AggregatedMarketDepthPage";
    static final String PRICE_PREVIEW = "DS.MMFPricePreview";
    static final String MARKET_PRICES = "DS.MarketPrices";
    private static final int PAGE_ROWS = 5;

    private PriceInfoFeed()
    {
    }

    static boolean serves(String name)
    {
        return name.equals(BOOK) || name.equals(PRICE_INFO) || name.equals(BEST_PRICE) || name.equals(ORDER_BOOK) || name.equals(DEPTH_PAGE) || name.equals(AGGREGATED_DEPTH_PAGE);
    }

    /** The rows of the instruments the criteria name (GKDisseminator, InstrumentID or InstrumentCode), one each. */
    static List<Map<String, String>> rows(String name, List<Map<String, String>> orders, List<Map<String, String>> instruments,
                                          List<Map<String, String>> prices, Map<String, String> criteria)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        if (name.equals(DEPTH_PAGE) || name.equals(AGGREGATED_DEPTH_PAGE))
        {
            return depthPage(name.equals(AGGREGATED_DEPTH_PAGE), orders, instruments, criteria);
        }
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

    /** The ticker's row of a trade (see above), or null for a trade's sell side, which the buy side's row stands for. */
    static Map<String, String> marketPrice(Map<String, String> trade)
    {
        if (!TradingService.isBuy(trade.get("54")))
        {
            return null;
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("GKDisseminator", trade.get("Market"));
        row.put("InstrumentID", trade.get("InstrumentID"));
        row.put("InstrumentCode", trade.get("InstrumentCode"));
        row.put("DealPrice", trade.get("31"));
        row.put("DealSize", trade.get("32"));
        row.put("MessageTime", trade.get("TradeTime"));
        row.put("TradeID", trade.get("TradeID"));
        return row;
    }

    /** The repo's preview (see above): one row, or none for a request it cannot read. */
    static List<Map<String, String>> pricePreview(Map<String, String> request)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try
        {
            BigDecimal qty = new BigDecimal(request.get("Qty")), rate = new BigDecimal(request.get("Rate"));
            String spot = request.get("SpotPrice");
            BigDecimal clean = spot == null || spot.isEmpty() ? BigDecimal.valueOf(100) : new BigDecimal(spot);
            int days = days(request.get("EndDuration")) - days(request.get("StartDuration"));
            BigDecimal amount = clean.multiply(qty).divide(BigDecimal.valueOf(100));
            BigDecimal interest = amount.multiply(rate).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(36000), 2, java.math.RoundingMode.HALF_UP);
            BigDecimal end = amount.add(interest), endPrice = end.multiply(BigDecimal.valueOf(100)).divide(qty, 6, java.math.RoundingMode.HALF_UP);
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String repo : new String[] { "Classic_", "BuySellBack_" })
            {
                row.put(repo + "SpotPrice", clean.toPlainString());
                row.put(repo + "SpotAccIntFact", "0");
                row.put(repo + "SpotCollLoan", amount.toPlainString());
                row.put(repo + "SpotTelQuel", clean.toPlainString());
                row.put(repo + "EndPrice", endPrice.toPlainString());
                row.put(repo + "EndAccIntFactor", "0");
                row.put(repo + "EndCollLoan", end.toPlainString());
                row.put(repo + "EndTelQuel", endPrice.toPlainString());
            }
            row.put("Classic_RepoInterest", interest.toPlainString());
            result.add(row);
        }
        catch (RuntimeException unreadable)
        {
            System.out.println("gateway: price preview not read: " + request);
        }
        return result;
    }

    /**
     * The days of a duration from the trade day: T 0, ON 1 (overnight), TN 2 (tom-next), a date yyyy/MM/dd its days from
     * today, else a number of D, W, M (30 days) or Y (360 days).
     */
    private static int days(String duration)
    {
        int named = List.of("T", "ON", "TN").indexOf(duration == null ? "T" : duration);
        if (named >= 0)
        {
            return named;
        }
        if (duration.matches("\\d{4}/\\d{2}/\\d{2}"))
        {
            return (int) java.time.LocalDate.now().until(java.time.LocalDate.parse(duration.replace('/', '-')), java.time.temporal.ChronoUnit.DAYS);
        }
        int unit = "DWMY".indexOf(duration.charAt(duration.length() - 1));
        if (unit < 0)
        {
            throw new NumberFormatException(duration);
        }
        return Integer.parseInt(duration.substring(0, duration.length() - 1)) * new int[] { 1, 7, 30, 360 }[unit];
    }

    /** The depth page the criteria ask for: one row, or none for an instrument the gateway does not hold. */
    private static List<Map<String, String>> depthPage(boolean aggregated, List<Map<String, String>> orders,
                                                       List<Map<String, String>> instruments, Map<String, String> asked)
    {
        Map<String, String> criteria = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : asked.entrySet())
        {
            criteria.putAll(Store.parse((e.getKey() + '=' + e.getValue()).replace('\u0014', '=').replace('\u0015', ';')));
        }
        Map<String, String> key = new LinkedHashMap<String, String>(criteria);
        key.keySet().removeAll(java.util.Arrays.asList("PageNumber", "GMOperator", "GKMarket", "Member"));
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        int page = Integer.parseInt(criteria.getOrDefault("PageNumber", "2"));
        for (Map<String, String> instrument : instruments)
        {
            if (key.isEmpty() || !instrument.keySet().containsAll(key.keySet()) || !instrument.get("Market").equals(criteria.get("GKMarket"))
                || !Store.matches(instrument, key))
            {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            int from = (page - 2) * PAGE_ROWS, valid = 0;
            for (String side : new String[] { "Bid", "Ask" })
            {
                List<BigDecimal[]> levels = aggregated ? levels(instrument, orders, side.equals("Bid"))
                    : orders(instrument, orders, side.equals("Bid"));
                for (int n = from; n < page * PAGE_ROWS; n++)
                {
                    row.put(side + "Price#" + (n - from + 1), n < levels.size() ? levels.get(n)[0].toPlainString() : "");
                    row.put(side + "Size#" + (n - from + 1), n < levels.size() ? levels.get(n)[1].toPlainString() : "");
                    valid = n < levels.size() ? Math.max(valid, n - from + 1) : valid;
                }
            }
            row.put("ValidRows", String.valueOf(valid));
            row.put("PageNumber", String.valueOf(page));
            result.add(row);
        }
        return result;
    }

    /** Price and size of each open order of the instrument's side, best price first, the earlier first at one price. */
    private static List<BigDecimal[]> orders(Map<String, String> instrument, List<Map<String, String>> orders, boolean buys)
    {
        List<BigDecimal[]> result = new ArrayList<BigDecimal[]>();
        for (Map<String, String> order : orders)
        {
            List<BigDecimal[]> one = levels(instrument, java.util.Collections.singletonList(order), buys);
            result.addAll(one);
        }
        result.sort((a, b) -> buys ? b[0].compareTo(a[0]) : a[0].compareTo(b[0]));
        return result;
    }

    private static Map<String, String> key(Map<String, String> instrument)
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        key.put("GKDisseminator", instrument.get("Market"));
        key.put("InstrumentID", instrument.get("InstrumentID"));
        key.put("InstrumentCode", instrument.get("InstrumentCode"));
        return key;
    }

    private static Map<String, String> row(String name, Map<String, String> instrument, List<Map<String, String>> orders,
                                           List<Map<String, String>> prices)
    {
        Map<String, String> row = key(instrument);
        List<BigDecimal[]> bids = levels(instrument, orders, true), asks = levels(instrument, orders, false);
        if (name.equals(BOOK))
        {
            side(row, "Bid", bids, "#");
            side(row, "Ask", asks, "#");
        }
        else if (name.equals(ORDER_BOOK))
        {
            side(row, "Bid", orders(instrument, orders, true), "#");
            side(row, "Ask", orders(instrument, orders, false), "#");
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
            side(row, "Bid", bids, "");
            side(row, "Ask", asks, "");
        }
        return row;
    }

    private static void side(Map<String, String> row, String side, List<BigDecimal[]> levels, String separator)
    {
        for (int n = 1; n <= levels.size() + 1; n++)
        {
            BigDecimal[] level = n <= levels.size() ? levels.get(n - 1) : null;
            row.put(side + "Price" + separator + n, level == null ? "" : level[0].toPlainString());
            row.put(side + "Size" + separator + n, level == null ? "" : level[1].toPlainString());
            row.put(side + "Nro" + separator + n, level == null ? "" : level[2].toPlainString());
        }
    }

    /** Price, size and number of orders of each price of the instrument's orders of the side, best first. */
    private static List<BigDecimal[]> levels(Map<String, String> instrument, List<Map<String, String>> orders, boolean buys)
    {
        TreeMap<BigDecimal, BigDecimal[]> byPrice = new TreeMap<BigDecimal, BigDecimal[]>();
        for (Map<String, String> order : orders)
        {
            if (TradingService.isBuy(order.get("Side")) != buys || !TradingService.isOpen(order) || TradingService.waits(order)
                || order.get("InstrumentCode") == null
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
