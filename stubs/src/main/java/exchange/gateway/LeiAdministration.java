/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * The LEI admin tool's delegated LEIs of the members at the transaction reporting service (EMIRTRS.GetDelegatedLEIs:
 * MemberCode, DelegatedID, LEI, FirmCorporateName, FirmRegisteredOffice): Inquire.EMIRTRS.CreateDelegatedLEI adds one
 * to a member under the next DelegatedID (refused when the member already holds the LEI), ModifyDelegatedLEI changes the
 * member's OldLEI to NewLEI and NewFirmCorporateName (refused when it holds no OldLEI, or holds NewLEI already), each
 * answering the row as it is kept; Submit.EMIRTRS.DeleteDelegatedLEI removes the member's LEI.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LeiAdministration
{
    static final String LEIS = "EMIRTRS.GetDelegatedLEIs";

    private LeiAdministration()
    {
    }

    static boolean serves(String className)
    {
        return className.matches("Inquire\\.EMIRTRS\\.(Create|Modify)DelegatedLEI|Submit\\.EMIRTRS\\.DeleteDelegatedLEI");
    }

    /** Carries out the change; the row kept is put in kept (an inquiry's answer); returns the refusal, or null. */
    static String change(Store store, String className, Map<String, String> fields, List<Map<String, String>> kept) throws IOException
    {
        String member = fields.get("MemberCode");
        String lei = className.contains("Modify") ? fields.get("OldLEI") : fields.get("LEI");
        return store.changeRows(LEIS, rows -> {
            Map<String, String> held = find(rows, member, lei);
            if (className.contains("Create"))
            {
                if (held != null)
                {
                    return "LEI " + lei + " already delegated to " + member;
                }
                int last = 0;
                for (Map<String, String> row : rows)
                {
                    last = Math.max(last, Integer.parseInt(row.getOrDefault("DelegatedID", "0")));
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("MemberCode", member);
                row.put("DelegatedID", String.valueOf(last + 1));
                row.put("LEI", lei);
                row.put("FirmCorporateName", fields.getOrDefault("FirmCorporateName", ""));
                rows.add(row);
                kept.add(row);
                return null;
            }
            if (held == null)
            {
                return "No LEI " + lei + " delegated to " + member;
            }
            if (className.contains("Delete"))
            {
                rows.remove(held);
                return null;
            }
            String next = fields.get("NewLEI");
            if (!next.equals(lei) && find(rows, member, next) != null)
            {
                return "LEI " + next + " already delegated to " + member;
            }
            held.put("LEI", next);
            held.put("FirmCorporateName", fields.getOrDefault("NewFirmCorporateName", ""));
            kept.add(held);
            return null;
        });
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String member, String lei)
    {
        for (Map<String, String> row : rows)
        {
            if (String.valueOf(member).equals(row.get("MemberCode")) && String.valueOf(lei).equals(row.get("LEI")))
            {
                return row;
            }
        }
        return null;
    }
}
