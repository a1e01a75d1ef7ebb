/*
 * Part of the exchange gateway stand-in: the bulletin board service (service 300), outside code that can't be had.
 * Its member groups (BB.MemberGroupData.txt: Member, BBGroupID and the group's name) answer Inquire.BB.MemberGroupData
 * with the row of the user's member. The orders list of a group (Subscribe.BB.Orders for its BBGroupID) is the orders
 * of the group's members on the board's market (Market BB), a row an order as the trading service holds it, its PID
 * as the board names it (BB-T01-n), its Size what is left of it (its RemSize; a change's Size, what is to be left), its Side Buy or Sell (the board reads the words), its instrument's code and sub-market and the Server that carries its changes (the
 * server of its user's trading service on BB, System.UserLoadCriteria); a change or removal of a listed order names
 * it by that PID. The book of a group on a market
 * (Subscribe.BB.Book and Inquire.BB.Book with a BBGroupID) is a ladder row an instrument with open orders of the group
 * (Status A or PF): Market, SubMarketEx, InstrumentCode, SN (rising with every change), RowNum (the instrument's
 * place in the dictionary), Status (N; R once the instrument has no open order left) and Bid#n / Ask#n, the PIDs
 * (without the board's prefix) of the nth best buy (Side 0, the board's code for a buy) and sell. Without a
 * BBGroupID, BB.Book stays the trading service's orders feed.
 */
package exchange.gateway;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BulletinBoard
{
    static final String BOOK = "BB.Book", ORDERS = "BB.Orders", GROUPS = "BB.MemberGroupData";

    static final String GROUP_ID = "BBGroupID", PID_PREFIX = "BB-T01-", MARKET = "BB";

    private static long sequence;

    /** The board's own tables: its member groups, its orders lists and, asked with a group, its book. */
    static boolean serves(String table, Map<String, String> criteria)
    {
        return table.equals(GROUPS) || table.equals(ORDERS) || table.equals(BOOK) && has(criteria, GROUP_ID);
    }

    /** A row of a board table goes to a subscription of the board only, a trading service's order to the others. */
    static boolean fits(String table, Map<String, String> criteria, Map<String, String> row)
    {
        return !table.equals(BOOK) || has(criteria, GROUP_ID) == row.containsKey(GROUP_ID);
    }

    /** The trading service's PID of an order the board names (BB-T01-n), any other PID as it is. */
    static String tradingPid(String pid)
    {
        return pid != null && pid.startsWith(PID_PREFIX) ? pid.substring(PID_PREFIX.length()) : pid;
    }

    static List<Map<String, String>> rows(String table, Map<String, String> criteria, String member,
                                          List<Map<String, String>> groups, List<Map<String, String>> orders,
                                          List<Map<String, String>> instruments, List<Map<String, String>> servers)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (table.equals(GROUPS))
        {
            for (Map<String, String> group : groups)
            {
                if (String.valueOf(member).equalsIgnoreCase(group.get("Member")))
                {
                    rows.add(new LinkedHashMap<String, String>(group));
                }
            }
            return rows;
        }
        String groupId = value(criteria, GROUP_ID);
        for (Map<String, String> order : orders)
        {
            Map<String, String> row = listRow(order, groups, instruments, servers);
            if (row == null || !row.get(GROUP_ID).equals(groupId))
            {
                continue;
            }
            if (table.equals(ORDERS))
            {
                rows.add(row);
            }
            else if (Store.matches(row, criteria) && !contains(rows, row.get("InstrumentCode")))
            {
                Map<String, String> ladder = ladder(row, groups, orders, instruments, servers);
                if (!"R".equals(ladder.get("Status")))
                {
                    rows.add(ladder);
                }
            }
        }
        return rows;
    }

    /** The rows a change to an order makes: its orders list row and its instrument's ladder (none off the board). */
    static Map<String, Map<String, String>> changed(Map<String, String> order, List<Map<String, String>> groups,
                                                    List<Map<String, String>> orders, List<Map<String, String>> instruments,
                                                    List<Map<String, String>> servers)
    {
        Map<String, Map<String, String>> changes = new LinkedHashMap<String, Map<String, String>>();
        Map<String, String> row = listRow(order, groups, instruments, servers);
        if (row != null)
        {
            changes.put(ORDERS, row);
            changes.put(BOOK, ladder(row, groups, orders, instruments, servers));
        }
        return changes;
    }

    /** The order as the board lists it, or null for an order off the board or of a member in no group. */
    private static Map<String, String> listRow(Map<String, String> order, List<Map<String, String>> groups,
                                               List<Map<String, String>> instruments, List<Map<String, String>> servers)
    {
        String groupId = null;
        for (Map<String, String> group : groups)
        {
            groupId = String.valueOf(order.get("Member")).equalsIgnoreCase(group.get("Member")) ? group.get(GROUP_ID) : groupId;
        }
        Map<String, String> instrument = instrument(order, instruments);
        if (!MARKET.equals(order.get("Market")) || groupId == null || instrument == null)
        {
            return null;
        }
        Map<String, String> row = new LinkedHashMap<String, String>(order);
        row.put("PID", PID_PREFIX + order.get("PID"));
        row.put("Side", TradingService.isBuy(order.get("Side")) ? "Buy" : "Sell");
        row.put("Size", order.get("RemSize"));
        row.put("InstrumentCode", instrument.get("InstrumentCode"));
        row.put("SubMarketEx", instrument.get("SubMarketEx"));
        row.put("Instrument", instrument.get("InstrumentCode"));
        row.put("Description", instrument.get("Description"));
        row.put("Owner", order.get("User"));
        row.put(GROUP_ID, groupId);
        for (Map<String, String> server : servers)
        {
            if (String.valueOf(order.get("User")).equalsIgnoreCase(server.get("User")) && "30".equals(server.get("ServiceID"))
                && MARKET.equals(server.get("Market")))
            {
                row.put("Server", server.get("Server"));
            }
        }
        return row;
    }

    /** The ladder of the listed order's instrument: its group's open orders, the best price first, then the oldest. */
    private static Map<String, String> ladder(Map<String, String> listed, List<Map<String, String>> groups,
                                              List<Map<String, String>> orders, List<Map<String, String>> instruments,
                                              List<Map<String, String>> servers)
    {
        List<Map<String, String>> bids = new ArrayList<Map<String, String>>(), asks = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders)
        {
            Map<String, String> row = listRow(order, groups, instruments, servers);
            if (row != null && TradingService.isOpen(order) && row.get(GROUP_ID).equals(listed.get(GROUP_ID))
                && row.get("InstrumentCode").equals(listed.get("InstrumentCode")))
            {
                ("0".equals(order.get("Side")) ? bids : asks).add(order);
            }
        }
        Comparator<Map<String, String>> byPrice = Comparator.comparingDouble(o -> price(o));
        bids.sort(byPrice.reversed());
        asks.sort(byPrice);
        Map<String, String> ladder = new LinkedHashMap<String, String>();
        ladder.put("Market", listed.get("Market"));
        ladder.put("SubMarketEx", listed.get("SubMarketEx"));
        ladder.put("InstrumentCode", listed.get("InstrumentCode"));
        ladder.put(GROUP_ID, listed.get(GROUP_ID));
        synchronized (BulletinBoard.class)
        {
            ladder.put("SN", String.valueOf(++sequence));
        }
        ladder.put("RowNum", String.valueOf(instruments.indexOf(instrument(listed, instruments))));
        ladder.put("Status", bids.isEmpty() && asks.isEmpty() ? "R" : "N");
        for (int i = 0; i < bids.size(); i++)
        {
            ladder.put("Bid#" + (i + 1), bids.get(i).get("PID"));
        }
        for (int i = 0; i < asks.size(); i++)
        {
            ladder.put("Ask#" + (i + 1), asks.get(i).get("PID"));
        }
        return ladder;
    }

    private static Map<String, String> instrument(Map<String, String> order, List<Map<String, String>> instruments)
    {
        for (Map<String, String> instrument : instruments)
        {
            if (String.valueOf(order.get("Market")).equals(instrument.get("Market"))
                && String.valueOf(order.get("InstrumentID")).equals(instrument.get("InstrumentID")))
            {
                return instrument;
            }
        }
        return null;
    }

    private static double price(Map<String, String> order)
    {
        try
        {
            return Double.parseDouble(String.valueOf(order.get("Price")).trim().replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private static boolean contains(List<Map<String, String>> ladders, String instrumentCode)
    {
        for (Map<String, String> ladder : ladders)
        {
            if (ladder.get("InstrumentCode").equals(instrumentCode))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean has(Map<String, String> criteria, String key)
    {
        return value(criteria, key) != null;
    }

    private static String value(Map<String, String> criteria, String key)
    {
        for (Map.Entry<String, String> c : criteria.entrySet())
        {
            if (c.getKey().equalsIgnoreCase(key))
            {
                return c.getValue();
            }
        }
        return null;
    }
}
