/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * The trading tool's default values of a user: a market's (System.UserMarketDefaultValues, answering
 * Inquire.System.UserMarketDefaultValues) and an instrument's (System.InstrumentDefaultValue, answering
 * Inquire.System.InstrumentDefaultValue), each row the user (GMOperator), the tool, the market, sub-market and instrument
 * with its buy and sell values (BuyDefaultValues, SellDefaultValues), set by Submit.System.SetDefaultValues and dropped by
 * Submit.System.RemoveDefaultValues.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class TradingDefaults
{
    static final String MARKETS = "System.UserMarketDefaultValues", INSTRUMENTS = "System.InstrumentDefaultValue";

    private static final String[] KEY = { "GMOperator", "Market", "SubMarketEx", "InstrumentID" };

    private TradingDefaults()
    {
    }

    /** Carries out SetDefaultValues or RemoveDefaultValues; returns the refusal, or null. */
    static String submit(Store store, String change, Map<String, String> fields) throws IOException
    {
        String table = fields.getOrDefault("InstrumentID", "").isEmpty() ? MARKETS : INSTRUMENTS;
        boolean set = change.equals("SetDefaultValues");
        return store.changeRows(table, rows -> {
            boolean held = rows.removeIf(row -> same(row, fields));
            if (!set)
            {
                return held ? null : "No default values";
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (String field : new String[] { "GMOperator", "ToolID", "Market", "SubMarketEx", "InstrumentID", "BuyDefaultValues",
                "SellDefaultValues" })
            {
                row.put(field, fields.getOrDefault(field, ""));
            }
            rows.add(row);
            return null;
        });
    }

    private static boolean same(Map<String, String> row, Map<String, String> fields)
    {
        for (String k : KEY)
        {
            if (!fields.getOrDefault(k, "").equals(row.getOrDefault(k, "")))
            {
                return false;
            }
        }
        return true;
    }
}
