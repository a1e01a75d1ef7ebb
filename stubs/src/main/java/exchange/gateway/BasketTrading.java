/*
 * Part of the exchange gateway stand-in: the trading service's basket orders (service 30), outside code that can't be
 * had. The baskets are TS.BasketDictionary.txt (BskID, BskDescr, BskMultiplier, BskCount and each instrument n:
 * InstrID#n, Mkt#n, Size#n, Weight#n, Priority#n, and Price#n, the price its order takes). Submit.TS.BasketCreateProposal
 * (BskID, Units, Level, Side, ...) makes a basket order (BID B1, B2, ...: TS.BasketIDs and TS.BasketStatus) and one order
 * of the trading service an instrument, of Units times its size, keeping the BID (TS.BasketProposalIDs and
 * TS.BasketProposalStatus, its market connection FSt A); an unknown basket or no units is refused. Submit.TS.BasketRemoveProposal removes an order of
 * a basket and Submit.TS.BasketModifyProposal changes one (its Active, OrderType, ...). The states of a basket order are
 * kept in TS.BasketHistory, which answers Subscribe.TS.BasketHistory (by BID).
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
        PROPOSAL_IDS = "TS.BasketProposalIDs", PROPOSAL_STATUS = "TS.BasketProposalStatus";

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

    /** The orders of the outcome under their tables, each with the BID of its basket; a new one also under the ids. */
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
                changed.computeIfAbsent(PROPOSAL_STATUS, t -> new ArrayList<Map<String, String>>()).add(order);
            }
        }
        changed.computeIfAbsent(TradingService.TRADES, t -> new ArrayList<Map<String, String>>()).addAll(outcome.trades);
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
