/*
 * Part of the exchange gateway stand-in: the care order service (service 30), outside code that can't be had.
 * The care orders customers have given are held in CareOrder.IDs.txt (CID, the customer's ProposalReference and the
 * operator, GMOperator) and CareOrder.Status.txt (their status and fields), which answer Subscribe.CareOrder.IDs and
 * Subscribe.CareOrder.Status. A care order's orders come as Submit.CareOrder.CreateProposal, ModifyProposal and
 * RemoveProposal: orders of the trading service that keep their CID. Submit.CareOrder.CancelCareOrder closes an active
 * care order (Status A, I or NT; it becomes CA) and is refused for any other; Submit.CareOrder.RemoveCareOrder takes a
 * care order that is no longer active out of both files. A change of status goes to Subscribe.CareOrder.Status.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CareOrders
{
    static final String IDS = "CareOrder.IDs", STATUS = "CareOrder.Status";

    static final String CANCEL = "Submit.CareOrder.CancelCareOrder", REMOVE = "Submit.CareOrder.RemoveCareOrder";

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
}
