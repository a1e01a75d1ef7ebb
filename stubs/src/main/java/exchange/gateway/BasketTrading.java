/*
 * Part of the exchange gateway stand-in: the trading service's basket orders (service 30), outside code that can't be
 * had. The baskets are TS.BasketDictionary.txt (BskID, BskDescr, BskMultiplier, BskCount and each instrument n:
 * InstrID#n, Mkt#n, Size#n, Weight#n, Priority#n, and Price#n, the price its order takes). Submit.TS.BasketCreateProposal
 * (BskID, Units, Level, Side, ...) makes a basket order (BID B1, B2, ...: TS.BasketIDs and TS.BasketStatus) and one order
 * of the trading service an instrument, of Units times its size, keeping the BID (TS.BasketProposalIDs and
 * TS.BasketProposalStatus, its market connection FSt A; an order of another basket that a trade changed is sent there too; both kept, each order's
 * rows as last sent, for a new subscription). A TS.BasketProposalStatus row carries the trading service's status of the order
 * in ESt and a Status in the basket tool's codes: A while the order is open (partly traded too), CL (closed) once traded in full, CA
 * once cancelled (TS.ProposalStatus keeps the trading service's own). An unknown basket or no units is refused. Submit.TS.BasketRemoveProposal removes an order of
 * a basket and Submit.TS.BasketModifyProposal changes one (its Active, OrderType, ...; OrderType Market drops its price, so it
 * trades with the other side's open orders at their prices), or, sent with a BID and no PID, the basket order's own row (its Level, ...). The states of a basket order are
 * kept in TS.BasketHistory, which answers Subscribe.TS.BasketHistory (by BID), each new state pushed to it. Subscribe.TS.BasketBook (by BskID) is the
 * basket's book, worked out from the open orders of its instruments: at each of the first five levels of their bids
 * (BQ#, BV#) and asks (AQ#, AV#), how many baskets the levels' sizes fill and what one basket is worth at their prices
 * (0 where an instrument has no such level); it follows each change of an order. A basket order's TS.BasketStatus row
 * follows its orders: ExeSize what they executed, RemSize what the open ones have left (their sums), and Status CL
 * (closed) once they have all traded in full (CL), CA (cancelled) once none is open (A) and some was cancelled.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BasketTrading
{
    static final String CREATE = "Submit.TS.BasketCreateProposal", MODIFY = "Submit.TS.BasketModifyProposal",
        REMOVE = "Submit.TS.BasketRemoveProposal";

    static final String DICTIONARY = "TS.BasketDictionary", IDS = "TS.BasketIDs", STATUS = "TS.BasketStatus", HISTORY = "TS.BasketHistory",
        PROPOSAL_IDS = "TS.BasketProposalIDs", PROPOSAL_STATUS = "TS.BasketProposalStatus", BOOK = "TS.BasketBook";

    /** The basket tool's codes of an order of a basket: active, closed once traded in full. */
    static final String ACTIVE = "A", CLOSED = "CL";

    /** The levels of a basket's book. */
    static final int LEVELS = 5;

    static boolean serves(String className)
    {
        return className.equals(CREATE) || className.equals(MODIFY) || className.equals(REMOVE);
    }

    /** The rows the request changed, by table (the orders first, under Store.PROPOSAL_STATUS); the refusal in refused[0]. */
    static Map<String, List<Map<String, String>>> submit(Store store, String className, Map<String, String> fields, String user,
                                                         String member, String[] refused) throws IOException
    {
        Map<String, List<Map<String, String>>> changed = new LinkedHashMap<String, List<Map<String, String>>>();
        if (!className.equals(CREATE))
        {
            // an order made a market order (Convert to market orders) drops its price: it takes any, as a new order sent without one
            if ("Market".equals(fields.get("OrderType")))
                fields.put("Price", "");
            // a basket order's own change (its BID and no order's PID: Change level, Modify selected basket) is its row's
            if (className.equals(MODIFY) && fields.get("PID") == null)
                return modified(store, fields, member, refused);
            TradingService.Outcome outcome = className.equals(REMOVE) ? store.removeOrder(fields, member) : store.modifyOrder(fields, member);
            if (outcome == null)
            {
                refused[0] = "Proposal Not Exists";
                return null;
            }
            orders(changed, outcome, fields.get("BID"));
            return changed;
        }
        Map<String, String> key = new LinkedHashMap<String, String>();
        key.put("BskID", String.valueOf(fields.get("BskID")));
        List<Map<String, String>> found = store.rows(DICTIONARY, key, user);
        double units = number(fields.get("Units"));
        if (found == null || found.isEmpty() || fields.get("BskID") == null)
        {
            refused[0] = "Basket not found";
            return null;
        }
        if (!(units > 0))
        {
            refused[0] = "Units must be entered";
            return null;
        }
        Map<String, String> basket = found.get(0);
        List<Map<String, String>> ids = store.rows(IDS, new LinkedHashMap<String, String>(), user);
        String bid = "B" + ((ids == null ? 0 : ids.size()) + 1);
        Map<String, String> order = new LinkedHashMap<String, String>(fields);
        order.put("BID", bid);
        order.put("Status", "A");
        order.put("FSt", "A");
        order.put("Market", basket.get("Mkt#1"));
        order.put("Server", "GATEWAY");
        order.put("GMOperator", user);
        order.put("Member", member);
        Map<String, String> id = new LinkedHashMap<String, String>();
        id.put("BID", bid);
        id.put("ProposalReference", bid);
        id.put("GMOperator", user);
        id.put("Member", member);
        store.changeRows(IDS, rows -> rows.add(id) ? null : "");
        store.changeRows(STATUS, rows -> rows.add(order) ? null : "");
        store.changeRows(HISTORY, rows -> rows.add(new LinkedHashMap<String, String>(order)) ? null : "");
        changed.computeIfAbsent(IDS, t -> new ArrayList<Map<String, String>>()).add(id);
        changed.computeIfAbsent(STATUS, t -> new ArrayList<Map<String, String>>()).add(order);
        changed.computeIfAbsent(HISTORY, t -> new ArrayList<Map<String, String>>()).add(order);
        int count = (int) number(basket.get("BskCount"));
        for (int n = 1; n <= count; n++)
        {
            Map<String, String> leg = new LinkedHashMap<String, String>();
            leg.put("Market", basket.get("Mkt#" + n));
            leg.put("InstrumentID", basket.get("InstrID#" + n));
            leg.put("Side", fields.get("Side"));
            leg.put("Size", text(units * number(basket.get("Size#" + n))));
            leg.put("Price", basket.get("Price#" + n));
            leg.put("BID", bid);
            leg.put("FSt", "A");
            leg.put("GMOperator", user);
            orders(changed, store.createOrder(leg, user, member), bid);
        }
        return changed;
    }

    /** The user's member's open basket order of the BID sent takes the fields sent (Level, Units, ...; its orders as they were), kept in its history; refused when the member holds no such open basket order. */
    private static Map<String, List<Map<String, String>>> modified(Store store, Map<String, String> fields, String member, String[] refused)
        throws IOException
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        refused[0] = store.changeRows(STATUS, table -> {
            for (Map<String, String> row : table)
                if (String.valueOf(row.get("BID")).equals(fields.get("BID")) && member.equals(row.get("Member")) && ACTIVE.equals(row.get("Status")))
                {
                    row.putAll(fields);
                    rows.add(new LinkedHashMap<String, String>(row));
                }
            return rows.isEmpty() ? "Proposal Not Exists" : null;
        });
        if (rows.isEmpty())
            return null;
        store.changeRows(HISTORY, table -> table.addAll(rows) ? null : "");
        Map<String, List<Map<String, String>>> changed = new LinkedHashMap<String, List<Map<String, String>>>();
        changed.put(STATUS, rows);
        changed.put(HISTORY, rows);
        return changed;
    }

    /** Keeps a basket order's row of TS.BasketProposalIDs or TS.BasketProposalStatus as it is pushed (over the one of its PID), for a new subscription. */
    static void keep(Store store, String table, Map<String, String> row) throws IOException
    {
        if (table.equals(PROPOSAL_IDS) || table.equals(PROPOSAL_STATUS))
            store.changeRows(table, rows -> {
                rows.removeIf(kept -> String.valueOf(kept.get("PID")).equals(row.get("PID")));
                return rows.add(new LinkedHashMap<String, String>(row)) ? null : "";
            });
    }

    /** The orders of the outcome under their tables, those of a basket (the one sent or another it met) with their BID; a new one of the basket sent also under the ids. */
    private static void orders(Map<String, List<Map<String, String>>> changed, TradingService.Outcome outcome, String bid)
    {
        for (Map<String, String> order : outcome.orders)
        {
            changed.computeIfAbsent(Store.PROPOSAL_STATUS, t -> new ArrayList<Map<String, String>>()).add(order);
            if (bid != null && bid.equals(order.get("BID")))
            {
                Map<String, String> id = new LinkedHashMap<String, String>();
                id.put("BID", bid);
                id.put("PID", order.get("PID"));
                id.put("Proposal_Reference", order.get("PID"));
                id.put("GMOperator", order.get("GMOperator"));
                changed.computeIfAbsent(PROPOSAL_IDS, t -> new ArrayList<Map<String, String>>()).add(id);
            }
            if (order.get("BID") != null)
            {
                changed.computeIfAbsent(PROPOSAL_STATUS, t -> new ArrayList<Map<String, String>>()).add(proposalRow(order));
            }
        }
        changed.computeIfAbsent(TradingService.TRADES, t -> new ArrayList<Map<String, String>>()).addAll(outcome.trades);
    }

    /** A basket order's row of TS.BasketProposalStatus (and of TS.ProposalStatus, as a care order's order's): the trading service's status in ESt, Status the basket tool's, A while open (partly traded too), CL traded in full, else CA. */
    static Map<String, String> proposalRow(Map<String, String> order)
    {
        Map<String, String> row = new LinkedHashMap<String, String>(order);
        row.put("ESt", order.get("Status"));
        row.put("Status", TradingService.isOpen(order) ? ACTIVE : TradingService.TOTALLY_FILLED.equals(order.get("Status")) ? CLOSED : TradingService.CANCELLED);
        return row;
    }

    /**
     * The baskets of the changed orders: their status rows, with what their orders executed (ExeSize) and what their open
     * orders have left (RemSize) added up (their orders as last sent, the cancelled too), and Status CL (closed) once their
     * orders have all traded in full, CA (cancelled) once none is left open and some was cancelled; each also kept in their history.
     */
    static List<Map<String, String>> filled(Store store, List<Map<String, String>> changed) throws IOException
    {
        List<Map<String, String>> updated = new ArrayList<Map<String, String>>();
        List<Map<String, String>> orders = store.rows(PROPOSAL_STATUS, new LinkedHashMap<String, String>(), null);
        store.changeRows(STATUS, rows -> {
            for (Map<String, String> row : rows)
            {
                if (!"CL".equals(row.get("Status")) && changed.stream().anyMatch(order -> row.get("BID").equals(order.get("BID"))))
                {
                    List<Map<String, String>> own = orders.stream().filter(order -> row.get("BID").equals(order.get("BID"))).collect(java.util.stream.Collectors.toList());
                    row.put("ExeSize", text(own.stream().mapToDouble(order -> number(order.get("ExeSize"))).sum()));
                    row.put("RemSize", text(own.stream().mapToDouble(order -> ACTIVE.equals(order.get("Status")) ? number(order.get("RemSize")) : 0).sum()));
                    row.put("Status", own.stream().allMatch(order -> CLOSED.equals(order.get("Status"))) ? CLOSED
                        : own.stream().noneMatch(order -> ACTIVE.equals(order.get("Status"))) ? TradingService.CANCELLED : row.get("Status"));
                    updated.add(new LinkedHashMap<String, String>(row));
                }
            }
            return updated.isEmpty() ? "No basket changed" : null;
        });
        store.changeRows(HISTORY, rows -> rows.addAll(updated) ? null : "");
        return updated;
    }

    /** The books of the baskets the criteria name (by BskID; all when it names none). */
    static List<Map<String, String>> books(List<Map<String, String>> dictionary, List<Map<String, String>> orders,
                                           Map<String, String> criteria)
    {
        List<Map<String, String>> books = new ArrayList<Map<String, String>>();
        for (Map<String, String> basket : dictionary)
        {
            if (Store.matches(basket, criteria))
            {
                books.add(book(basket, orders));
            }
        }
        return books;
    }

    private static Map<String, String> book(Map<String, String> basket, List<Map<String, String>> orders)
    {
        Map<String, String> book = new LinkedHashMap<String, String>();
        book.put("BskID", basket.get("BskID"));
        int count = (int) number(basket.get("BskCount"));
        for (boolean buy : new boolean[] { true, false })
        {
            List<List<double[]>> levels = new ArrayList<List<double[]>>();
            for (int n = 1; n <= count; n++)
            {
                levels.add(levels(orders, basket.get("Mkt#" + n), basket.get("InstrID#" + n), buy));
            }
            for (int i = 0; i < LEVELS; i++)
            {
                double baskets = Double.MAX_VALUE, value = 0;
                for (int n = 0; n < count && baskets > 0; n++)
                {
                    double size = number(basket.get("Size#" + (n + 1)));
                    double[] level = i < levels.get(n).size() ? levels.get(n).get(i) : new double[] { 0, 0 };
                    baskets = size > 0 ? Math.min(baskets, Math.floor(level[1] / size)) : 0;
                    value += level[0] * size;
                }
                book.put((buy ? "BQ#" : "AQ#") + (i + 1), text(count == 0 || baskets == 0 ? 0 : baskets));
                book.put((buy ? "BV#" : "AV#") + (i + 1), text(count == 0 || baskets == 0 ? 0 : value));
            }
        }
        return book;
    }

    /** An instrument's open orders of one side added up by price, best first: {price, size}. */
    private static List<double[]> levels(List<Map<String, String>> orders, String market, String instrumentId, boolean buy)
    {
        Map<Double, Double> byPrice = new java.util.TreeMap<Double, Double>(buy ? java.util.Collections.reverseOrder() : null);
        for (Map<String, String> order : orders)
        {
            if (TradingService.isOpen(order) && TradingService.isBuy(order.get("Side")) == buy
                && String.valueOf(order.get("Market")).equals(market) && String.valueOf(order.get("InstrumentID")).equals(instrumentId)
                && number(order.get("Price")) > 0)
            {
                byPrice.merge(number(order.get("Price")), number(order.get("RemSize")), Double::sum);
            }
        }
        List<double[]> levels = new ArrayList<double[]>();
        for (Map.Entry<Double, Double> level : byPrice.entrySet())
        {
            levels.add(new double[] { level.getKey(), level.getValue() });
        }
        return levels;
    }

    private static double number(String value)
    {
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }

    private static String text(double value)
    {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
