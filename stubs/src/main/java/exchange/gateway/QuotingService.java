/*
 * Part of the exchange gateway stand-in: the quoting server (service 120, outside code that can't be had), as the
 * quoting tool reaches it. Its inquiries (Inquire.QTS.X, answered by Notify.QTS.X) are answered from the tables
 * QTS.*.txt as every inquiry is. Submit.QTS.QSetup keeps a quote's setup in QTS.UserQuotes: the fields sent replace
 * those of the quote of that QID (a QID it does not hold is refused; Submit.QTS.UpdateDS, a quote's DSID and DSParams, so;
 * Submit.QTS.UpdateGMOperator, the operator a quote handed over comes under, so; Inquire.QTS.UserQuote, the quote of a
 * QID the taker of a hand-over asks, is answered from QTS.UserQuotes); a setup without QID is a new quote of the user,
 * given the next QID, pushed with the ProposalReference sent to the user's Subscribe.QTS.OperatorQuotes (read as
 * Notify.QTS.AssignedQuote), then stopped on both sides in QTS.QuoteStatus (pushed to Subscribe.QTS.QuoteStatus). Submit.QTS.QCmd carries a command out
 * on a side (54: 0 ask, 1 bid, 2 both) of a quote it holds: Cmd 1 starts it (ContribState 2 on), Cmd 4 stops it
 * (ContribState 0 stopped); each side's row tells both sides' state, the bid's as PrimaryStatus, the ask's as
 * SecondaryStatus (4 quoting, 2 ready), which the tool checks its commands against; the other commands change no state.
 * The changed sides are written back and pushed to Subscribe.QTS.QuoteStatus. QProtectionData sets the protection values
 * sent in the QTS.ProtectionData entry of the market whose member and trader its TraderID joins, and whose Underlying,
 * InstrumentGroup and Group are those sent, if sent (one it does not hold is refused, unless an InstrumentGroup is sent:
 * then it is a new entry, of the longest member of the table that starts the TraderID, the rest its trader; a TraderID
 * that no member starts is refused); QProtectionDataRemove removes the entries it names so (none is refused). Written back.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QuotingService
{
    static final String SETUP = "Submit.QTS.QSetup", UPDATE_DS = "Submit.QTS.UpdateDS", COMMAND = "Submit.QTS.QCmd", PROTECTION = "QProtectionData", PROTECTION_REMOVE = "QProtectionDataRemove",
        UPDATE_OPERATOR = "Submit.QTS.UpdateGMOperator";

    static final String PROTECTION_DATA = "QTS.ProtectionData", QUOTES = "QTS.UserQuotes", STATUS = "QTS.QuoteStatus", ASSIGNED = "QTS.OperatorQuotes";

    /** The fields that a setup does not set: the quote's identity and the message's own. */
    private static final List<String> NOT_SET = List.of("QID", "GMOperator", "SubMarketEx", "ProposalReference");

    static boolean serves(String className)
    {
        return className.equals(SETUP) || className.equals(UPDATE_DS) || className.equals(COMMAND) || className.equals(PROTECTION) || className.equals(PROTECTION_REMOVE)
            || className.equals(UPDATE_OPERATOR);
    }

    /** Carries the setup or command out; the refusal, or null. */
    static String submit(Store store, GatewayServer server, String className, Map<String, String> fields, String user)
        throws IOException
    {
        return className.equals(SETUP) || className.equals(UPDATE_DS) ? setup(store, server, fields, user)
            : className.equals(UPDATE_OPERATOR) ? store.changeRow(QUOTES, Map.of("QID", fields.getOrDefault("QID", ""),
                "GMOperator", fields.getOrDefault("GMOperator", user)), "QID") == null ? "Quote not found: " + fields.get("QID") : null
            : className.startsWith(PROTECTION) ? protection(store, fields, className.equals(PROTECTION_REMOVE)) : command(store, server, fields);
    }

    private static String protection(Store store, Map<String, String> fields, boolean remove) throws IOException
    {
        String trader = fields.getOrDefault("TraderID", ""), market = fields.getOrDefault("MarketName", "");
        return store.changeRows(PROTECTION_DATA, entries -> {
            Map<String, String> values = new LinkedHashMap<String, String>(fields);
            values.keySet().removeAll(List.of("TraderID", "MarketName", "SubMarketEx"));
            Map<String, String> owner = null;
            for (java.util.Iterator<Map<String, String>> it = entries.iterator(); it.hasNext();)
            {
                Map<String, String> entry = it.next();
                if (!market.equals(entry.get("MarketName")))
                {
                    continue;
                }
                String member = entry.getOrDefault("Member", "");
                if (trader.startsWith(member) && (owner == null || member.length() > owner.get("Member").length()))
                {
                    owner = entry;
                }
                if (trader.equals(member + entry.get("Trader")) && same(entry, fields, "Underlying", "InstrumentGroup", "Group"))
                {
                    if (remove)
                    {
                        it.remove();
                        return null;
                    }
                    entry.putAll(values);
                    return null;
                }
            }
            if (remove || !fields.containsKey("InstrumentGroup"))
            {
                return "No protection data for " + trader + " on " + market;
            }
            if (owner == null)
            {
                return "No member for " + trader + " on " + market;
            }
            Map<String, String> entry = new LinkedHashMap<String, String>();
            entry.put("ToolID", owner.get("ToolID"));
            entry.put("MarketName", market);
            entry.put("Member", owner.get("Member"));
            entry.put("Trader", trader.substring(owner.get("Member").length()));
            entry.putAll(values);
            entries.add(entry);
            return null;
        });
    }

    /** Whether the entry has the values of the keys that are sent. */
    private static boolean same(Map<String, String> entry, Map<String, String> fields, String... keys)
    {
        for (String key : keys)
        {
            if (fields.containsKey(key) && !fields.get(key).equals(entry.get(key)))
            {
                return false;
            }
        }
        return true;
    }

    private static String setup(Store store, GatewayServer server, Map<String, String> fields, String user) throws IOException
    {
        String qid = fields.get("QID");
        if (qid != null && !qid.isEmpty())
        {
            Map<String, String> quote = new LinkedHashMap<String, String>(fields);
            quote.keySet().removeAll(NOT_SET);
            quote.put("QID", qid);
            return store.changeRow(QUOTES, quote, "QID") == null ? "Quote not found: " + qid : null;
        }
        if (fields.containsKey("InstrumentID") && store.rows(Store.INSTRUMENTS, Map.of("Market", fields.getOrDefault("MarketName", ""),
            "InstrumentID", fields.get("InstrumentID")), null).stream().noneMatch(i -> fields.get("InstrumentID").equals(i.get("InstrumentID"))))
        {
            return "Unknown instrument: " + fields.getOrDefault("InstrumentCode", "");
        }
        String[] created = new String[1];
        String refusal = store.changeRows(QUOTES, quotes -> {
            if (fields.getOrDefault("MarketName", "").isEmpty() || fields.getOrDefault("ClassName", "").isEmpty())
            {
                return "Missing " + (fields.getOrDefault("MarketName", "").isEmpty() ? "MarketName" : "ClassName");
            }
            int next = 1;
            for (Map<String, String> held : quotes)
                if (held.getOrDefault("QID", "").matches("Q\\d+"))
                    next = Math.max(next, Integer.parseInt(held.get("QID").substring(1)) + 1);
            Map<String, String> quote = new LinkedHashMap<String, String>();
            quote.put("QID", created[0] = "Q" + next);
            quote.put("GMOperator", user);
            quote.putAll(fields);
            quote.keySet().remove("ProposalReference");
            // the tool sends the market as SubMarketEx too; the quote keeps the sub market of its market
            quote.put("SubMarketEx", fields.getOrDefault("SubMarketEx", fields.get("MarketName")));
            // the parts a quote always has, empty where the setup gives none
            for (String part : new String[] { "DSID", "ClientFields", "DSParams", "AdjID", "AdjParams", "Stgys" })
                quote.putIfAbsent(part, "");
            quotes.add(quote);
            return null;
        });
        if (refusal != null)
        {
            return refusal;
        }
        List<Map<String, String>> sides = new ArrayList<Map<String, String>>();
        for (String side : new String[] { "1", "0" })
        {
            Map<String, String> status = new LinkedHashMap<String, String>();
            status.put("QID", created[0]);
            status.put("54", side);
            status.put("ContribState", "0");
            status.put("QuoteState", "1");
            status.put("ServerName", "GATEWAY");
            status.put("10041", fields.get("MarketName"));
            status.put("MarketName", fields.get("MarketName"));
            status.put("SubMarketEx", fields.getOrDefault("SubMarketEx", fields.get("MarketName")));
            status.put("GMOperator", user);
            status.put("InstrumentID", fields.get("InstrumentID"));
            status.put("InstrumentCode", fields.get("InstrumentCode"));
            for (String market : new String[] { "Primary", "Secondary" })
            {
                status.put(market + "Status", "2");
                status.put(market + "FirmStatus", "2");
            }
            sides.add(status);
        }
        store.changeRows(STATUS, statuses -> {
            statuses.addAll(sides);
            return null;
        });
        // the QID first: the tool finds a quote's state by it
        Map<String, String> assigned = new LinkedHashMap<String, String>();
        assigned.put("QID", created[0]);
        assigned.put("ProposalReference", fields.getOrDefault("ProposalReference", ""));
        assigned.put("GMOperator", user);
        assigned.put("MarketName", fields.get("MarketName"));
        assigned.put("PublicQuote", fields.getOrDefault("PublicQuote", "1"));
        server.published(ASSIGNED, assigned);
        for (Map<String, String> status : sides)
        {
            server.published(STATUS, new LinkedHashMap<String, String>(status));
        }
        return null;
    }

    private static String command(Store store, GatewayServer server, Map<String, String> fields) throws IOException
    {
        String qid = fields.getOrDefault("QID", ""), side = fields.getOrDefault("54", "2"), cmd = fields.getOrDefault("Cmd", "");
        List<Map<String, String>> changed = new ArrayList<Map<String, String>>();
        String refusal = store.changeRows(STATUS, statuses -> {
            for (Map<String, String> status : statuses)
            {
                if (qid.equals(status.get("QID")) && (side.equals("2") || side.equals(status.get("54"))))
                {
                    if (cmd.equals("1") || cmd.equals("4"))
                    {
                        status.put("ContribState", cmd.equals("1") ? "2" : "0");
                        status.put("QuoteState", cmd.equals("1") ? "2" : "1");
                    }
                    changed.add(status);
                }
            }
            // each side's row tells the state of both: the bid side's (54=1) as PrimaryStatus, the ask side's as SecondaryStatus
            for (Map<String, String> status : statuses)
                for (Map<String, String> other : statuses)
                    if (qid.equals(status.get("QID")) && qid.equals(other.get("QID")))
                        other.put(status.get("54").equals("1") ? "PrimaryStatus" : "SecondaryStatus", status.get("ContribState").equals("2") ? "4" : "2");
            return changed.isEmpty() ? "Quote not found: " + qid : null;
        });
        for (Map<String, String> status : changed)
        {
            server.published(STATUS, new LinkedHashMap<String, String>(status));
        }
        return refusal;
    }
}
