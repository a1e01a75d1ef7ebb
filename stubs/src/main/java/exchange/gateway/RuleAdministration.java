/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * The market makers' rules that the BSE admin tool's rule tree edits: the spread rules (MMS.SpreadRules, a row a
 * bid range of a SpreadRuleID with its Spread), the price quotation rules (MMS.PriceQuotationRules, a row a
 * PQRID's interval, time parameters or alternative rule, by DataType) and the market makers' bindings
 * (MMS.MarketMakers, a row a FirmID's trader and group with its PQRID). Submit.MMS.UpdatePsrBinding,
 * UpdatePqrBinding and UpdateMmBinding keep a row by its Action: ADD (refused when held), MODIFY and REMOVE
 * (refused when nothing is held); a key field sent as * covers every row.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RuleAdministration
{
    private static final String WILDCARD = "*";

    private RuleAdministration()
    {
    }

    static boolean serves(String className)
    {
        return className.matches("Submit\\.MMS\\.Update(Psr|Pqr|Mm)Binding");
    }

    /** Carries out the binding's action; returns the refusal, or null. */
    static String submit(Store store, String className, Map<String, String> fields) throws IOException
    {
        String kind = className.substring("Submit.MMS.Update".length(), className.length() - "Binding".length());
        String table = kind.equals("Psr") ? "MMS.SpreadRules" : kind.equals("Pqr") ? "MMS.PriceQuotationRules" : "MMS.MarketMakers";
        String[] keys = kind.equals("Psr") ? new String[] { "SpreadRuleID", "BidLowerLimit", "BidUpperLimit" }
            : kind.equals("Pqr") ? new String[] { "PQRID", "DataType", "LowerExpiration", "UpperExpiration", "DayBeforeFrontExp" }
            : new String[] { "FirmID", "TraderID", "GroupID" };
        String action = fields.remove("Action");
        return store.changeRows(table, rows -> keep(rows, fields, action, keys));
    }

    private static String keep(List<Map<String, String>> rows, Map<String, String> fields, String action, String[] keys)
    {
        boolean held = false;
        for (Iterator<Map<String, String>> it = rows.iterator(); it.hasNext();)
        {
            Map<String, String> row = it.next();
            if (!matches(row, fields, keys))
            {
                continue;
            }
            held = true;
            if ("REMOVE".equals(action))
            {
                it.remove();
            }
            else if ("MODIFY".equals(action))
            {
                putValues(row, fields);
            }
        }
        if ("ADD".equals(action))
        {
            if (held)
            {
                return "Already exists";
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            putValues(row, fields);
            rows.add(row);
            return null;
        }
        return held ? null : "Not found";
    }

    private static boolean matches(Map<String, String> row, Map<String, String> fields, String[] keys)
    {
        for (String key : keys)
        {
            String value = fields.getOrDefault(key, "");
            if (!value.equals(WILDCARD) && !value.equals(row.getOrDefault(key, "")))
            {
                return false;
            }
        }
        return true;
    }

    private static void putValues(Map<String, String> row, Map<String, String> fields)
    {
        for (Map.Entry<String, String> field : fields.entrySet())
        {
            if (!WILDCARD.equals(field.getValue()))
            {
                row.put(field.getKey(), field.getValue());
            }
        }
    }
}
