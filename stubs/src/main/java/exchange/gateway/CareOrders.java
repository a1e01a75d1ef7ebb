/*
 * Part of the exchange gateway stand-in: the care order service (service 30), outside code that can't be had.
 * The care orders customers have given are held in CareOrder.IDs.txt (CID, the customer's ProposalReference and the
 * operator, GMOperator) and CareOrder.Status.txt (their status and fields), which answer Subscribe.CareOrder.IDs and
 * Subscribe.CareOrder.Status. A care order's orders come as Submit.CareOrder.CreateProposal, ModifyProposal and
 * RemoveProposal: orders of the trading service that keep their CID, whose TS.ProposalStatus rows carry the care order
 * tool's codes as a basket's orders do (BasketTrading.proposalRow: A open, partly traded too, CL traded in full, CA
 * cancelled; ESt the trading service's). Submit.CareOrder.CancelCareOrder closes an active
 * care order (Status A, I or NT; it becomes CA) and is refused for any other; Submit.CareOrder.RemoveCareOrder takes a
 * care order that is no longer active out of both files. Submit.CareOrder.CreateCareOrder takes a new care order of
 * the operator who sends it, named as the desk names its user (CID COn, the customer's reference made of the customer
 * and the CID, active with its whole size left), Submit.CareOrder.ModifyCareOrder changes the size and price of an
 * active one (what is left follows the size, less what is done). A new care order goes to Subscribe.CareOrder.IDs, a
 * change of status to Subscribe.CareOrder.Status. The operators are named as the desk names its users (upper case).
 * A trade of an order worked from a care order (its CID) is executed of the care order: its ExeSize grows by the trade's
 * size and what is left (RemSize) is its size less what is done.
 * Each record of a care order is kept as it comes in CareOrder.History.txt, which answers Subscribe.CareOrder.History (by
 * CID) and to whose subscribers each new one is pushed: its status row as it was created, changed, cancelled or executed
 * (OrderID its CID), and each state of an order worked from it (OrderID its PID; its Status in the care order tool's codes,
 * ESt the trading service's, its side as the care order's reads, Buy or Sell), each with its Market and InstrumentID.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

final class CareOrders
{
    static final String IDS = "CareOrder.IDs", STATUS = "CareOrder.Status", HISTORY = "CareOrder.History";

    static final String CANCEL = "Submit.CareOrder.CancelCareOrder", REMOVE = "Submit.CareOrder.RemoveCareOrder";

    static final String CREATE = "Submit.CareOrder.CreateCareOrder", MODIFY = "Submit.CareOrder.ModifyCareOrder";

    private static final List<String> ACTIVE = Arrays.asList("A", "I", "NT");

    /** Cancels the active care order of the CID; its row as it now stands, or null when there is no such care order. */
    static Map<String, String> cancel(Store store, String cid) throws IOException
    {
        List<Map<String, String>> changed = new ArrayList<Map<String, String>>();
        store.changeRows(STATUS, rows -> {
            for (Map<String, String> row : rows)
            {
                if (row.get("CID").equals(cid) && ACTIVE.contains(row.get("Status")))
                {
                    row.put("Status", "CA");
                    row.put("FSt", "CA");
                    changed.add(new LinkedHashMap<String, String>(row));
                    return null;
                }
            }
            return "Care order not active";
        });
        return changed.isEmpty() ? null : changed.get(0);
    }

    /** Keeps the records of the care orders among the rows (their status rows, their orders' states) in their history and publishes each. */
    static void record(Store store, List<Map<String, String>> rows, BiConsumer<String, Map<String, String>> publish) throws IOException
    {
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows)
        {
            Map<String, String> record = row.containsKey("PID") ? BasketTrading.proposalRow(row) : new LinkedHashMap<String, String>(row);
            if (row.containsKey("PID"))
            {
                record.put("OrderID", row.get("PID"));
                record.put("Side", TradingService.isBuy(row.get("Side")) ? "Buy" : "Sell");
            }
            if (row.get("CID") != null)
                records.add(record);
        }
        store.changeRows(HISTORY, kept -> kept.addAll(records) ? null : "");
        records.forEach(record -> publish.accept(HISTORY, record));
    }

    /** Removes the care order of the CID when it is no longer active; whether it did. */
    static boolean remove(Store store, String cid) throws IOException
    {
        String refusal = store.changeRows(STATUS, rows -> rows.removeIf(row -> row.get("CID").equals(cid) && !ACTIVE.contains(row.get("Status")))
            ? null : "Care order active or unknown");
        if (refusal == null)
        {
            store.changeRows(IDS, rows -> rows.removeIf(row -> row.get("CID").equals(cid)) ? null : "");
        }
        return refusal == null;
    }

    /** Keeps a new care order of the user; its IDs and status rows, or null when its size is missing. */
    static List<Map<String, String>> create(Store store, Map<String, String> fields, String user) throws IOException
    {
        List<Map<String, String>> made = new ArrayList<Map<String, String>>();
        store.changeRows(STATUS, rows -> {
            if (fields.getOrDefault("Size", "").isEmpty())
                return "Size missing";
            int n = 1;
            for (Map<String, String> row : rows)
                n = Math.max(n, Integer.parseInt(row.get("CID").replaceAll("\\D", "0")) + 1);
            String cid = "CO" + n, customer = fields.getOrDefault("Customer", user), operator = fields.getOrDefault("GMOperator", user);
            Map<String, String> status = new LinkedHashMap<String, String>();
            status.put("CID", cid);
            status.put("Status", "A");
            status.put("FSt", "A");
            status.put("Server", "GATEWAY");
            for (String key : new String[] { "Market", "InstrumentID", "Side", "Size", "Price" })
                status.put(key, fields.getOrDefault(key, ""));
            status.put("RemSize", status.get("Size"));
            status.put("ExeSize", "0");
            status.put("Customer", customer);
            status.put("Owner", operator);
            status.put("GMOperator", operator);
            status.put("OrderID", cid);
            rows.add(status);
            Map<String, String> ids = new LinkedHashMap<String, String>();
            ids.put("CID", cid);
            ids.put("ProposalReference", customer + "-" + cid);
            ids.put("GMOperator", operator);
            made.add(ids);
            made.add(new LinkedHashMap<String, String>(status));
            return null;
        });
        if (!made.isEmpty())
            store.changeRows(IDS, rows -> rows.add(new LinkedHashMap<String, String>(made.get(0))) ? null : "");
        return made.isEmpty() ? null : made;
    }

    /** The care orders whose orders the outcome's trades executed, their status rows as they now stand. */
    static List<Map<String, String>> executed(Store store, TradingService.Outcome outcome) throws IOException
    {
        List<Map<String, String>> changed = new ArrayList<Map<String, String>>();
        for (Map<String, String> trade : outcome.trades)
        {
            String cid = outcome.orders.stream().filter(order -> order.get("PID").equals(trade.get("PID"))).map(order -> order.get("CID"))
                .filter(java.util.Objects::nonNull).findFirst().orElse(null);
            store.changeRows(STATUS, rows -> {
                for (Map<String, String> row : rows)
                {
                    if (row.get("CID").equals(cid))
                    {
                        double executed = Double.parseDouble(row.get("ExeSize")) + Double.parseDouble(trade.get("32"));
                        row.put("ExeSize", String.valueOf(executed).replaceAll("\\.0$", ""));
                        row.put("RemSize", String.valueOf(Math.max(0, Double.parseDouble(row.get("Size")) - executed)).replaceAll("\\.0$", ""));
                        changed.add(new LinkedHashMap<String, String>(row));
                        return null;
                    }
                }
                return "No care order";
            });
        }
        return changed;
    }

    /** Changes the size and price of the active care order of the CID; its status row, or null when it is not active. */
    static Map<String, String> modify(Store store, Map<String, String> fields) throws IOException
    {
        List<Map<String, String>> changed = new ArrayList<Map<String, String>>();
        store.changeRows(STATUS, rows -> {
            for (Map<String, String> row : rows)
            {
                if (row.get("CID").equals(fields.get("CID")) && ACTIVE.contains(row.get("Status")) && !fields.getOrDefault("Size", "").isEmpty())
                {
                    row.put("Size", fields.get("Size"));
                    row.put("Price", fields.getOrDefault("Price", ""));
                    row.put("RemSize", String.valueOf(Double.parseDouble(fields.get("Size")) - Double.parseDouble(row.get("ExeSize"))).replaceAll("\\.0$", ""));
                    changed.add(new LinkedHashMap<String, String>(row));
                    return null;
                }
            }
            return "Care order not active";
        });
        return changed.isEmpty() ? null : changed.get(0);
    }
}
