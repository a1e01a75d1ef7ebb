/*
 * Part of the exchange gateway stand-in: the pricing service's settings of the options' underlyings, outside code that
 * can't be had (the supervisor's Derivatives Settings). Submit.CS.SetUnderlyingParams stores (Command 0) or removes
 * (Command 1) the settings of a market's underlying and period (MarketName, SubMarket, Underlying, Period; Params:
 * 10343 bid adjustment, 10344 ask adjustment, 10345 bid override, 10346 ask override, each name 0x1C value, ended by
 * 0x1E), kept in CS.UnderlyingParams.txt and written back; a removal
 * of settings it does not hold is refused. Inquire.CS.UnderlyingParams answers the settings of a market's underlying
 * and period ("*" for every one), each a row whose Params holds the four settings.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PricingSettings
{
    static final String SUBMIT = "Submit.CS.SetUnderlyingParams", TABLE = "CS.UnderlyingParams";

    private static final String[] KEY = { "MarketName", "SubMarket", "Underlying", "Period" };

    private static final String[] PARAMS = { "10343", "10344", "10345", "10346" };

    /** The settings held that the inquiry's market, underlying and period ("*" for any) ask for. */
    static List<Map<String, String>> rows(List<Map<String, String>> table, Map<String, String> criteria)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> held : table)
        {
            boolean asked = true;
            for (String field : KEY)
            {
                String wanted = criteria.getOrDefault(field, "*");
                asked &= wanted.equals("*") || wanted.equals(held.get(field));
            }
            if (asked)
            {
                Map<String, String> row = new LinkedHashMap<String, String>();
                StringBuilder params = new StringBuilder();
                for (String field : KEY)
                {
                    row.put(field, held.get(field));
                }
                for (String param : PARAMS)
                {
                    params.append(param).append('\u001C').append(held.getOrDefault(param, "")).append('\u001E');
                }
                row.put("Params", params.toString());
                result.add(row);
            }
        }
        return result;
    }

    /** Stores or removes the settings sent; the refusal, or null. */
    static String submit(Store store, Map<String, String> fields, String user) throws IOException
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        for (String field : KEY)
        {
            key.put(field, fields.getOrDefault(field, ""));
        }
        if (key.get("MarketName").isEmpty() || key.get("Underlying").isEmpty())
        {
            return "Missing " + (key.get("MarketName").isEmpty() ? "MarketName" : "Underlying");
        }
        if ("1".equals(fields.get("Command")))
        {
            if (rows(store.rows(TABLE, Collections.<String, String>emptyMap(), user), key).isEmpty())
            {
                return "No settings for " + key.get("Underlying");
            }
            store.replaceRows(TABLE, key, Collections.<Map<String, String>>emptyList());
            return null;
        }
        Map<String, String> row = new LinkedHashMap<String, String>(key);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String param : fields.getOrDefault("Params", "").split("\u001E"))
        {
            int separator = param.indexOf('\u001C');
            if (separator > 0)
            {
                params.put(param.substring(0, separator), param.substring(separator + 1));
            }
        }
        for (String param : PARAMS)
        {
            row.put(param, params.getOrDefault(param, ""));
        }
        store.replaceRows(TABLE, key, Collections.singletonList(row));
        return null;
    }
}
