/*
 * Part of the exchange gateway stand-in: the ETF configuration service, outside code that can't be had (the ETF
 * configuration tool). CS.ETFConfiguration holds each ETF's configuration (MarketName, InstrumentID: the ETF), one row
 * a version (VersionNumber, IsLast 1 for the last one), with its portfolio, divisor, pricing status (Status 2 allows
 * pricing) and comment; CS.ETFComposition the basket of each version (EtfMarketName, EtfInstrumentID, VersionNumber)
 * with each instrument's MarketName, InstrumentID and UnitsInBasket. Inquire.CS.ETFComposition asks for an ETF's
 * basket of one version (-1 its last one, as the hedging tool asks); Submit.CS.StoreETFConfiguration keeps the configuration and basket sent as the ETF's new
 * last version, refused when the version the user edited (CurVersion) is no longer the last one, unless the user
 * saves anyway (UdpAnyway=1).
 */
package exchange.gateway;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class EtfConfigurations
{
    static final String SUBMIT = "Submit.CS.StoreETFConfiguration", CONFIGURATION = "CS.ETFConfiguration",
        COMPOSITION = "CS.ETFComposition";

    /** The basket of the ETF's version asked for (Version -1: its last version). */
    static List<Map<String, String>> composition(List<Map<String, String>> table, Map<String, String> criteria)
    {
        if ("-1".equals(criteria.get("Version")))
        {
            criteria = new LinkedHashMap<String, String>(criteria);
            int last = 0;
            for (Map<String, String> row : table)
            {
                if (Objects.equals(criteria.get("MarketName"), row.get("EtfMarketName"))
                    && Objects.equals(criteria.get("InstrumentID"), row.get("EtfInstrumentID")))
                {
                    last = Math.max(last, Integer.parseInt(row.get("VersionNumber")));
                }
            }
            criteria.put("Version", String.valueOf(last));
        }
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table)
        {
            if (Objects.equals(criteria.get("MarketName"), row.get("EtfMarketName"))
                && Objects.equals(criteria.get("InstrumentID"), row.get("EtfInstrumentID"))
                && Objects.equals(criteria.get("Version"), row.get("VersionNumber")))
            {
                result.add(row);
            }
        }
        return result;
    }

    /** Keeps the configuration and basket sent as the ETF's new last version; the refusal ("reason:detail"), or null. */
    static String store(Store store, Map<String, String> fields) throws IOException
    {
        String market = fields.get("MarketName"), etf = fields.get("InstrumentID");
        String[] version = new String[1];
        String refusal = store.changeRows(CONFIGURATION, rows -> {
            Map<String, String> last = null;
            for (Map<String, String> row : rows)
            {
                last = Objects.equals(market, row.get("MarketName")) && Objects.equals(etf, row.get("InstrumentID"))
                       && "1".equals(row.get("IsLast")) ? row : last;
            }
            String held = last == null ? "0" : last.get("VersionNumber");
            if (last != null && !held.equals(fields.get("CurVersion")) && !"1".equals(fields.get("UdpAnyway")))
            {
                return "Version changed:the ETF is at version " + held + ", version " + fields.get("CurVersion") + " was edited";
            }
            version[0] = String.valueOf(Integer.parseInt(held) + 1);
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("MarketName", market);
            row.put("InstrumentID", etf);
            row.put("IsLast", "1");
            row.put("VersionNumber", version[0]);
            row.put("PortfolioID", fields.getOrDefault("PortfolioID", ""));
            row.put("Divisor", fields.getOrDefault("DivisorS", ""));
            row.put("Status", fields.getOrDefault("Status", "1"));
            row.put("Comment", fields.getOrDefault("Comment", ""));
            row.put("UserName", fields.getOrDefault("UserName", ""));
            row.put("UpdTimestamp", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date()));
            if (last != null)
            {
                last.put("IsLast", "0");
            }
            rows.add(row);
            return null;
        });
        if (refusal != null)
        {
            return refusal;
        }
        // the basket: "InstrumentID \u0019 Market \u0019 units" entries, each ended by \u001b
        return store.changeRows(COMPOSITION, rows -> {
            for (String entry : fields.getOrDefault("InstrList", "").split("\u001b"))
            {
                String[] parts = entry.split("\u0019");
                if (parts.length == 3)
                {
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    row.put("EtfMarketName", market);
                    row.put("EtfInstrumentID", etf);
                    row.put("VersionNumber", version[0]);
                    row.put("MarketName", parts[1]);
                    row.put("InstrumentID", parts[0]);
                    row.put("UnitsInBasket", parts[2]);
                    rows.add(row);
                }
            }
            return null;
        });
    }
}
