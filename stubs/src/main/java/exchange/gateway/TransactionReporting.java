/*
 * Part of the exchange gateway stand-in: the exchange's transaction reporting service (service 120), outside code that
 * can't be had. It keeps, for the gateway's run, the members' transactions (first those of TRS.Transactions.txt) and
 * their activity (first that of CS.TransactionActivity.txt), the files they report (Submit.TRS.FileReport names the
 * File: it is listed STORED, and the activity says so), the transactions they enter by hand (Submit.TRS.ManualReport,
 * Operation=Trade: the next TrxID, Source MANUAL, Status STORED, the ExecID and TradeDate sent or else the TrxID and
 * today, LastQty, LastPx and OrderCapacity as Qty, Price and Capacity; Operation=Template keeps the fields as the
 * member's template) and their scheduled tasks (Submit.TRS.MultiParam,
 * Param=Tasks: FirstParam the task's name, SecondParam New, Modify or Delete). It answers a member's transactions
 * (Inquire.CS.Transactions, RequestedMember), their activity (Inquire.CS.TransactionActivity; each report's, as it is
 * recorded, goes to the member's Subscribe.TRS.TransactionActivity) and files (Inquire.CS.Files), a transaction's history
 * (Inquire.CS.TransactionHistory, ExecID and TradeDate: the transaction as each of its activity left it, its Status, SeqNo 1
 * and EvtSeqNum the activity's id), its lists (Inquire.TRS.MemberList, RequestedMember and Name: Trx summary (how many
 * transactions in each Status, as Qty), Tasks) and the historical query (Inquire.TRS.Map: the member's
 * transactions whose fields equal the filters given; an empty filter takes all). A member's opening (Subscribe.TRS.MemberOpen)
 * is answered with the member's row: Status 1 on the gateway's server, the one its requests go to. A member's send now
 * (Submit.TRS.SendNow, on the local or, with ForceMasterSendNow=Y, the target system) is accepted.
 */
package exchange.gateway;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransactionReporting
{
    static final String LIST = "TRS.MemberList", QUERY = "TRS.Map", MEMBER_OPEN = "TRS.MemberOpen", TRANSACTIONS = "CS.Transactions",
        ACTIVITY = "CS.TransactionActivity", FILES = "CS.Files", ACTIVITY_FEED = "TRS.TransactionActivity", HISTORY = "CS.TransactionHistory";

    static final String FILE_REPORT = "Submit.TRS.FileReport", MANUAL_REPORT = "Submit.TRS.ManualReport", MULTI_PARAM = "Submit.TRS.MultiParam",
        SEND_NOW = "Submit.TRS.SendNow";

    private final List<Map<String, String>> transactions = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> activity = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> files = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> tasks = new ArrayList<Map<String, String>>();
    private final Map<String, Map<String, String>> templates = new LinkedHashMap<String, Map<String, String>>();

    private int lastTrxId;

    TransactionReporting(List<Map<String, String>> known, List<Map<String, String>> knownActivity)
    {
        for (Map<String, String> transaction : known == null ? new ArrayList<Map<String, String>>() : known)
        {
            transactions.add(new LinkedHashMap<String, String>(transaction));
            lastTrxId = Math.max(lastTrxId, Integer.parseInt(transaction.get("TrxID")));
        }
        for (Map<String, String> row : knownActivity)
        {
            activity.add(new LinkedHashMap<String, String>(row));
        }
    }

    /** Whether the table, or the submit, is one the service answers. */
    static boolean serves(String name)
    {
        return name.equals(LIST) || name.equals(QUERY) || name.equals(MEMBER_OPEN) || name.equals(TRANSACTIONS) || name.equals(ACTIVITY)
            || name.equals(HISTORY) || name.equals(FILES) || name.equals(FILE_REPORT) || name.equals(MANUAL_REPORT) || name.equals(MULTI_PARAM)
            || name.equals(SEND_NOW);
    }

    synchronized List<Map<String, String>> rows(String table, Map<String, String> criteria)
    {
        String member = criteria.getOrDefault("RequestedMember", "");
        if (table.equals(MEMBER_OPEN))
        {
            return new ArrayList<Map<String, String>>(List.of(row("Member", member, "Status", "1", "Server", "GATEWAY")));
        }
        if (table.equals(QUERY) || table.equals(HISTORY))
        {
            Map<String, String> filters = new LinkedHashMap<String, String>(criteria);
            filters.remove("RequestedMember");
            filters.remove("PageRows");
            return table.equals(QUERY) ? of(transactions, member, filters) : history(of(transactions, member, filters), member);
        }
        if (table.equals(ACTIVITY))
        {
            return of(activity, member, new LinkedHashMap<String, String>());
        }
        if (table.equals(FILES))
        {
            return of(files, member, new LinkedHashMap<String, String>());
        }
        String name = criteria.getOrDefault("Name", "");
        if (name.equals("Tasks"))
        {
            return of(tasks, member, new LinkedHashMap<String, String>());
        }
        if (name.equals("Trx summary"))
        {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (Map<String, String> transaction : of(transactions, member, new LinkedHashMap<String, String>()))
            {
                counts.merge(transaction.get("Status"), 1, Integer::sum);
            }
            List<Map<String, String>> summary = new ArrayList<Map<String, String>>();
            for (Map.Entry<String, Integer> count : counts.entrySet())
            {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("Status", count.getKey());
                row.put("Qty", String.valueOf(count.getValue()));
                summary.add(row);
            }
            return summary;
        }
        return of(transactions, member, new LinkedHashMap<String, String>());
    }

    /** Carries out a submit of the member's user; returns null when it is accepted, else why not. */
    synchronized String submit(String className, Map<String, String> fields, String user, String member)
    {
        String requested = fields.getOrDefault("RequestedMember", member);
        if (className.equals(FILE_REPORT))
        {
            String file = fields.get("File");
            if (file == null || file.isEmpty())
            {
                return "File is missing";
            }
            files.add(row("Member", requested, "RequestedMember", requested, "File", file, "Status", "STORED", "UserName", user));
            activity.add(row("Member", requested, "TransactionActivityMessageID", String.valueOf(activity.size() + 1), "Date", today(),
                             "TrxID", "", "Status", "STORED", "Source", "FILE", "File", file, "UserName", user));
            return null;
        }
        if (className.equals(MANUAL_REPORT))
        {
            Map<String, String> entry = new LinkedHashMap<String, String>(fields);
            entry.keySet().removeAll(List.of("RequestedMember", "RequestedGMOperator", "Source", "Operation"));
            if ("Template".equals(fields.get("Operation")))
            {
                templates.put(requested, entry);
                return null;
            }
            Map<String, String> transaction = row("Member", requested, "TrxID", String.valueOf(++lastTrxId), "ExecID", String.valueOf(lastTrxId),
                                                  "TradeDate", today(), "Status", "STORED", "Source", "MANUAL", "UserName", user);
            // the form's FIX names are the service's Qty, Price and Capacity; its ExecID and TradeDate, when given, are the transaction's
            for (String[] name : new String[][] { { "LastQty", "Qty" }, { "LastPx", "Price" }, { "OrderCapacity", "Capacity" } })
            {
                if (entry.containsKey(name[0]))
                {
                    entry.put(name[1], entry.remove(name[0]));
                }
            }
            entry.forEach((field, value) -> transaction.merge(field, value, (kept, sent) -> sent.isEmpty() ? kept : sent));
            transactions.add(transaction);
            activity.add(row("Member", requested, "TransactionActivityMessageID", String.valueOf(activity.size() + 1), "Date", today(),
                             "TrxID", transaction.get("TrxID"), "Status", "STORED", "Source", "MANUAL", "UserName", user));
            return null;
        }
        if (className.equals(SEND_NOW))
        {
            return requested.isEmpty() ? "RequestedMember is missing" : null;
        }
        String task = fields.getOrDefault("FirstParam", "");
        if (!"Tasks".equals(fields.get("Param")) || task.isEmpty())
        {
            return "Param or FirstParam is missing";
        }
        tasks.removeIf(t -> t.get("Member").equals(requested) && t.get("Name").equals(task));
        if (!"Delete".equals(fields.get("SecondParam")))
        {
            Map<String, String> entry = new LinkedHashMap<String, String>(fields);
            entry.keySet().removeAll(List.of("RequestedMember", "FirstParam", "SecondParam", "Param"));
            entry.put("Member", requested);
            entry.put("Name", task);
            tasks.add(entry);
        }
        return null;
    }

    /** A row's text: the transactions view reads a transaction's fields apart by the desk's nested separator 0x1E. */
    static String text(String className, Map<String, String> row, String plain)
    {
        if (!className.endsWith("CS.Transactions") && !className.endsWith("TRS.Transactions"))
        {
            return plain;
        }
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : row.entrySet())
        {
            s.append(s.length() == 0 ? "" : "\u001E").append(e.getKey()).append('=').append(e.getValue());
        }
        return s.toString();
    }

    /** The row a submit just kept, as the member's subscriptions are told of it: a file reported, a transaction entered; else null. */
    synchronized Map<String, String> kept(String className, Map<String, String> fields)
    {
        if (className.equals(FILE_REPORT))
        {
            return new LinkedHashMap<String, String>(files.get(files.size() - 1));
        }
        if (className.equals(MANUAL_REPORT) && !"Template".equals(fields.get("Operation")))
        {
            return new LinkedHashMap<String, String>(transactions.get(transactions.size() - 1));
        }
        return null;
    }

    /** The activity the last kept report recorded, as the member's Subscribe.TRS.TransactionActivity is told of it. */
    synchronized Map<String, String> lastActivity()
    {
        Map<String, String> row = new LinkedHashMap<String, String>(activity.get(activity.size() - 1));
        row.put("RequestedMember", row.get("Member"));
        return row;
    }

    /** A transaction's history: a row for each activity of its TrxID, the transaction as that event left it (SeqNo, EvtSeqNum). */
    private List<Map<String, String>> history(List<Map<String, String>> found, String member)
    {
        List<Map<String, String>> history = new ArrayList<Map<String, String>>();
        for (Map<String, String> transaction : found)
        {
            for (Map<String, String> event : of(activity, member, Map.of("TrxID", transaction.get("TrxID"))))
            {
                transaction.putAll(Map.of("Status", event.get("Status"), "SeqNo", "1", "EvtSeqNum", event.get("TransactionActivityMessageID")));
                history.add(new LinkedHashMap<String, String>(transaction));
            }
        }
        return history;
    }

    private static List<Map<String, String>> of(List<Map<String, String>> rows, String member, Map<String, String> filters)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows)
        {
            if (row.get("Member").equalsIgnoreCase(member) && Store.matches(row, filters))
            {
                result.add(new LinkedHashMap<String, String>(row));
            }
        }
        return result;
    }

    /** The day a report comes in, yyyyMMdd, as the transactions' TradeDate and the activity's Date. */
    private static String today()
    {
        return java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static Map<String, String> row(String... keysAndValues)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
