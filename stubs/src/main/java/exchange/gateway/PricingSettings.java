/*
 * Part of the exchange gateway stand-in: the pricing service's settings of the options' underlyings and of their
 * derivatives, outside code that can't be had (the supervisor's and the trader's Derivatives Settings), each kept
 * under the member and user that ask them (RequestedMember, RequestedGMOperator: the traders' path TRADER_PATH,
 * PRICING_SETTINGS of the supervisor's, a trader's own member and user of the trader's).
 * Submit.CS.SetUnderlyingParams stores (Command 0) or removes (Command 1) the settings of a market's underlying and
 * period (MarketName, SubMarket, Underlying, Period; Params: 10343 bid adjustment, 10344 ask adjustment, 10345 bid
 * override, 10346 ask override, each name 0x1C value, ended by 0x1E), kept in CS.UnderlyingParams.txt and written
 * back; a removal of settings it does not hold is refused. Submit.CS.SetDerivativesParams does the same for the
 * settings of the underlying's futures or options (InstrType F or O, PutCall C, P or N), whatever their names, kept in
 * CS.DerivativesParams.txt. Inquire.CS.UnderlyingParams and Inquire.CS.DerivativesParams answer the settings asked
 * ("*" or no field for any), each a row whose Params holds the settings. Submit.CS.SetVolatilities stores a volatility of
 * an underlying's option (InstrumentID, "-1"/"-2" the general call/put; Side 0 bid, 1 ask; Volatility) in
 * CS.Volatilities.txt, which answers Inquire.CS.Volatilities; the first of a batch (InsertType 0, or -1 the only one)
 * replaces the volatilities held for the underlying, as the panel sends only the options' volatilities that differ
 * from the general ones; a volatility that is not a number is refused.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PricingSettings
{
    static final String SUBMIT = "Submit.CS.SetUnderlyingParams", TABLE = "CS.UnderlyingParams";

    static final String SUBMIT_DERIVATIVES = "Submit.CS.SetDerivativesParams", DERIVATIVES = "CS.DerivativesParams";

    static final String SUBMIT_VOLATILITIES = "Submit.CS.SetVolatilities", VOLATILITIES = "CS.Volatilities";

    private static final List<String> KEY = Arrays.asList("RequestedMember", "RequestedGMOperator", "MarketName", "SubMarket",
        "Underlying", "Period");

    private static final List<String> DERIVATIVES_KEY = Arrays.asList("RequestedMember", "RequestedGMOperator", "MarketName",
        "SubMarket", "Underlying", "Period", "InstrType", "PutCall");

    private static final String[] PARAMS = { "10343", "10344", "10345", "10346" };

    static boolean serves(String name)
    {
        return name.equals(TABLE) || name.equals(DERIVATIVES) || name.equals(SUBMIT) || name.equals(SUBMIT_DERIVATIVES)
            || name.equals(SUBMIT_VOLATILITIES);
    }

    private static List<String> key(String name)
    {
        return name.equals(TABLE) || name.equals(SUBMIT) ? KEY : DERIVATIVES_KEY;
    }

    /** The settings held that the inquiry's key fields ("*" or none for any) ask for. */
    static List<Map<String, String>> rows(String name, List<Map<String, String>> table, Map<String, String> criteria)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> held : table)
        {
            boolean asked = true;
            for (String field : key(name))
            {
                String wanted = criteria.getOrDefault(field, "*");
                asked &= wanted.equals("*") || wanted.equals(held.getOrDefault(field, ""));
            }
            if (asked)
            {
                Map<String, String> row = new LinkedHashMap<String, String>();
                StringBuilder params = new StringBuilder();
                for (Map.Entry<String, String> field : held.entrySet())
                {
                    if (key(name).contains(field.getKey()))
                    {
                        row.put(field.getKey(), field.getValue());
                    }
                    else
                    {
                        params.append(field.getKey()).append('\u001C').append(field.getValue()).append('\u001E');
                    }
                }
                row.put("Params", params.toString());
                result.add(row);
            }
        }
        return result;
    }

    /** Stores or removes the settings sent (SUBMIT or SUBMIT_DERIVATIVES); the refusal, or null. */
    static String submit(Store store, String className, Map<String, String> fields, String user) throws IOException
    {
        if (className.equals(SUBMIT_VOLATILITIES))
        {
            return volatility(store, fields);
        }
        String table = className.equals(SUBMIT) ? TABLE : DERIVATIVES;
        Map<String, String> key = new LinkedHashMap<String, String>();
        for (String field : key(table))
        {
            key.put(field, fields.getOrDefault(field, ""));
        }
        if (key.get("MarketName").isEmpty() || key.get("Underlying").isEmpty())
        {
            return "Missing " + (key.get("MarketName").isEmpty() ? "MarketName" : "Underlying");
        }
        if ("1".equals(fields.get("Command")))
        {
            if (rows(table, store.rows(table, Collections.<String, String>emptyMap(), user), key).isEmpty())
            {
                return "No settings for " + key.get("Underlying");
            }
            store.replaceRows(table, key, Collections.<Map<String, String>>emptyList());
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
        if (table.equals(TABLE))
        {
            for (String param : PARAMS)
            {
                row.put(param, params.getOrDefault(param, ""));
            }
        }
        else
        {
            row.putAll(params);
        }
        store.replaceRows(table, key, Collections.singletonList(row));
        return null;
    }

    /** Stores the volatility sent, the first of a batch in place of the underlying's; the refusal, or null. */
    private static String volatility(Store store, Map<String, String> fields) throws IOException
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String field : new String[] { "RequestedMember", "RequestedGMOperator", "MarketName", "SubMarket", "Underlying",
                                           "Period", "InstrumentID", "Side" })
        {
            row.put(field, fields.getOrDefault(field, ""));
        }
        try
        {
            Double.parseDouble(fields.get("Volatility"));
        }
        catch (RuntimeException notANumber)
        {
            return "Invalid volatility " + fields.get("Volatility");
        }
        Map<String, String> replaced = new LinkedHashMap<String, String>(row);
        if (fields.getOrDefault("InsertType", "").matches("0|-1"))
        {
            replaced.keySet().retainAll(KEY);
        }
        row.put("Volatility", fields.get("Volatility"));
        store.replaceRows(VOLATILITIES, replaced, Collections.singletonList(row));
        return null;
    }
}
