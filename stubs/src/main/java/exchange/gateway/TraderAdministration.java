/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * The trader administration of a market: the traders (System.Traders) and their market and instrument level
 * profiles (System.TraderProfiles), added, changed and deleted by the desk's trader administrator.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TraderAdministration
{
    static final String TRADERS = "System.Traders", PROFILES = "System.TraderProfiles";

    /** The trader fields a trader row keeps (the password is checked, not kept). */
    private static final String[] TRADER_FIELDS = { "MarketName", "TraderName", "TraderType", "TraderAccountActive",
        "PasswordExpiryPeriod", "FixedWindowSizeFlag", "VariableWindowSize", "StartDate", "StopDate", "PasswordExpiryDate" };

    private TraderAdministration()
    {
    }

    /**
     * Carries out ManageTrader, ManageTraderMarketProfile or ManageTraderClassProfile: Action A adds (refused when held), M
     * changes and D deletes (refused when not held); returns the refusal, or null.
     */
    static String submit(Store store, String change, Map<String, String> fields) throws IOException
    {
        String action = fields.get("Action");
        if (change.equals("ManageTrader"))
        {
            if (!"D".equals(action) && (fields.get("Password") == null || fields.get("Password").isEmpty()))
            {
                return "Invalid password";
            }
            String refusal = store.changeRows(TRADERS, rows -> keep(rows, fields, action, TRADER_FIELDS, "MarketName", "TraderName"));
            if (refusal == null && "D".equals(action))
            {
                store.changeRows(PROFILES, rows -> {
                    rows.removeIf(row -> same(row, fields, "MarketName", "TraderName"));
                    return null;
                });
            }
            return refusal;
        }
        if (store.rows(TRADERS, key(fields, "MarketName", "TraderName"), null).isEmpty())
        {
            return "No trader " + fields.get("TraderName");
        }
        if (change.equals("ManageTraderMarketProfile"))
        {
            fields.put("Section", "");
            fields.put("ClassLevel", "");
        }
        return store.changeRows(PROFILES, rows -> keep(rows, fields, action, new String[] { "MarketName", "TraderName", "Section",
            "ClassLevel", "ClassType", "TraderProfile" }, "MarketName", "TraderName", "Section", "ClassLevel", "ClassType"));
    }

    private static Map<String, String> key(Map<String, String> fields, String... keys)
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        for (String k : keys)
        {
            key.put(k, fields.get(k));
        }
        return key;
    }

    static boolean same(Map<String, String> row, Map<String, String> fields, String... keys)
    {
        for (String k : keys)
        {
            if (!String.valueOf(fields.get(k)).equals(String.valueOf(row.getOrDefault(k, ""))))
            {
                return false;
            }
        }
        return true;
    }

    static String keep(List<Map<String, String>> rows, Map<String, String> fields, String action, String[] kept, String... keys)
    {
        Map<String, String> held = null;
        for (Map<String, String> row : rows)
        {
            held = same(row, fields, keys) ? row : held;
        }
        if ("A".equals(action) && held != null)
        {
            return "Already exists";
        }
        if (!"A".equals(action) && held == null)
        {
            return "Not found";
        }
        if ("D".equals(action))
        {
            rows.remove(held);
            return null;
        }
        if (held == null)
        {
            held = new LinkedHashMap<String, String>();
            rows.add(held);
        }
        for (String k : kept)
        {
            if (fields.get(k) != null)
            {
                held.put(k, fields.get(k));
            }
        }
        return null;
    }
}
