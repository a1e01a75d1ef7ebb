/*
 * Part of the exchange gateway stand-in: the authorization service (service 90), outside code that can't be had, whose
 * order filters the desk's authorization service tool shows and changes. A filter is a row of AS.MarketFilterStatus:
 * its key (FilterID 1 orders per second, 2 price variation, 3 order size, 4 order amount, 5 position size, 6 position
 * amount; MarketName, SubMarketEx, InstrumentID, ConfigType, ProductType, Category, OrderType, EntityType, Entity and,
 * for a user's client, its UserName), its
 * FilterStatus (1 on) and its parameters (the ParametersList sent: name 0x1C value, each ended by 0x1E; a price band n
 * as MinPrice#n, MaxPrice#n). Submit.AS.Update<Entity>Filter keeps the filter, written back, and hands it to the
 * subscribers of Subscribe.AS.MarketFilterStatus; Submit.AS.Remove<Entity>Filter drops it. A parameter that is no
 * number or is below zero, or a band whose low is above its high, is refused, as is a removal of a filter not held.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AuthorizationService
{
    static final String FILTERS = "AS.MarketFilterStatus";

    private static final String[] KEY = { "FilterID", "MarketName", "SubMarketEx", "InstrumentID", "ConfigType", "ProductType",
        "Category", "OrderType", "EntityType", "Entity", "UserName" };

    static boolean serves(String className)
    {
        return className.matches("Submit\\.AS\\.(Update|Remove)\\w*Filter");
    }

    /** Keeps or drops the filter sent; the filter kept (null for a removal), or null with the refusal in refusal[0]. */
    static Map<String, String> submit(Store store, String className, Map<String, String> fields, String[] refusal) throws IOException
    {
        List<Map<String, String>> held = store.rows(FILTERS, Collections.<String, String>emptyMap(), null);
        List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : held)
        {
            if (!sameKey(row, fields))
            {
                kept.add(row);
            }
        }
        Map<String, String> filter = null;
        if (className.startsWith("Submit.AS.Remove"))
        {
            refusal[0] = kept.size() == held.size() ? "No such filter" : null;
        }
        else
        {
            filter = filter(fields, refusal);
            kept.add(filter);
        }
        if (refusal[0] != null)
        {
            return null;
        }
        store.replaceRows(FILTERS, Collections.<String, String>emptyMap(), kept);
        return filter;
    }

    private static boolean sameKey(Map<String, String> row, Map<String, String> fields)
    {
        for (String field : KEY)
        {
            if (!row.getOrDefault(field, "").equals(fields.getOrDefault(field, "")))
            {
                return false;
            }
        }
        return true;
    }

    /** The filter row the update asks for, or null with the refusal. */
    private static Map<String, String> filter(Map<String, String> fields, String[] refusal)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String field : KEY)
        {
            row.put(field, fields.getOrDefault(field, ""));
        }
        if (row.get("UserName").isEmpty())
        {
            row.remove("UserName");
        }
        row.put("Market", row.get("MarketName"));
        row.put("PositionType", fields.getOrDefault("PositionType", "0"));
        row.put("FilterStatus", fields.getOrDefault("FilterStatus", "1"));
        if (!row.get("FilterID").matches("[1-6]"))
        {
            refusal[0] = "Invalid FilterID " + row.get("FilterID");
            return null;
        }
        for (String parameter : fields.getOrDefault("ParametersList", "").split("\u001E"))
        {
            int separator = parameter.indexOf('\u001C');
            if (separator > 0)
            {
                String name = parameter.substring(0, separator), value = parameter.substring(separator + 1);
                if (!name.equals("VarType") && !value.matches("\\d+(\\.\\d+)?"))
                {
                    refusal[0] = "Invalid " + name + " " + value;
                    return null;
                }
                row.put(name, value);
            }
        }
        for (int band = 0; row.containsKey("MinPrice#" + band); band++)
        {
            if (Double.parseDouble(row.get("MinPrice#" + band)) > Double.parseDouble(row.getOrDefault("MaxPrice#" + band, "0")))
            {
                refusal[0] = "MinPrice above MaxPrice";
                return null;
            }
        }
        return row;
    }
}
