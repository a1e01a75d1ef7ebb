/*
 * Part of the exchange gateway stand-in: the bitop server (service 400, the market makers' supervision and price deviation
 * control), outside code that can't be had. Its consoles' rows are the Bus.* tables the gateway answers their subscriptions
 * from (Bus.MarketMakersControl, Bus.MarketMakersAlarms, Bus.UnderlyingPrice, Bus.RFQ, Bus.CircuitBreakerLimits,
 * Bus.CircuitBreakerLimitsHistory, Bus.UsersConnectionMonitor); this class carries out the consoles' submits:
 * CircuitBreakerLimits (an instrument's limits by column id, the instrument by its symbol, field 5: a limit that is not a
 * number of zero or more is refused; the change is written back, pushed, and kept in the history at the gateway's time),
 * MarketMakersControl (a broker's suspend, SessionID Y, or resume, N, on the rows it quotes of the series in Instruments: its side's status becomes
 * Suspended or Active) and MarketMakersMassive (the same for the market makers named, MemberID: a,b or *, the answer
 * between < and >), and ControlPrice (accepted); the desk's quote requests (RequestForQuote, service 230) of an instrument the
 * gateway holds on that market become a new Bus.RFQ row (its time, market, symbol, underlying, an option's type C or P,
 * maturity yyyyMM, quantity), written back and pushed; a size that is not a number above zero, or an instrument the gateway
 * does not hold, is refused. The members (Bus.Members), and the statistics of every firm's users' connections, go out as
 * binary data: a row a GDF record of its field-id fields (tag u16, type 1 = text, length u16, UTF-8 bytes).
 */
package exchange.gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Bitop
{
    static final String LIMITS = "Bus.CircuitBreakerLimits", HISTORY = "Bus.CircuitBreakerLimitsHistory",
        CONTROL = "Bus.MarketMakersControl", RFQ = "Bus.RFQ";

    /** The fields of a limits submit that name the request, not a limit: the user's session, the market code, the symbol. */
    private static final List<String> NOT_LIMITS = Arrays.asList("10413", "9947", "5");

    private Bitop()
    {
    }

    /**
     * Whether the subscription's rows go out as binary GDF records: the members, and the users' connection statistics
     * of every firm (field 1 = *, the bitop tool's own subscription).
     */
    static boolean binary(Session.Subscription sub)
    {
        return sub.name.equals("Members") || sub.name.equals("UsersConnectionStatistics") && "*".equals(sub.criteria.get("1"));
    }

    /** A row as a GDF record: its fields named by a field id, as text fields. */
    static byte[] gdf(Map<String, String> row)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            for (Map.Entry<String, String> field : row.entrySet())
            {
                if (field.getKey().matches("\\d+"))
                {
                    byte[] text = field.getValue().getBytes(StandardCharsets.UTF_8);
                    out.writeShort(Integer.parseInt(field.getKey()));
                    out.writeByte(1);
                    out.writeShort(text.length);
                    out.write(text);
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Whether the submit is one of the bitop consoles'. */
    static boolean serves(String className)
    {
        return className.matches("CircuitBreakerLimits|MarketMakersControl|MarketMakersMassive|ControlPrice|RequestForQuote");
    }

    /** Carries out the submit; returns the refusal, or null. */
    static String submit(Store store, GatewayServer server, String className, String data) throws IOException
    {
        Map<String, String> fields = Store.parse(data);
        switch (className)
        {
            case "CircuitBreakerLimits":
                return limits(store, server, fields);
            case "RequestForQuote":
                return requestForQuote(store, server, fields);
            case "MarketMakersControl":
                return status(store, server, Arrays.asList(fields.get("BrokerID")), fields.get("SessionID"), fields.get("Instruments"));
            case "MarketMakersMassive":
            {
                int start = data.indexOf('<'), end = data.lastIndexOf('>');
                int members = data.indexOf("MemberID: ");
                String list = members < 0 ? "*" : data.substring(members + "MemberID: ".length(), start < 0 ? data.length() : start)
                    .replaceAll(";.*", "").trim();
                return status(store, server, Arrays.asList(list.split(",")), start < 0 || end < start ? null : data.substring(start + 1, end), null);
            }
            default:
                // a control price: accepted (its instrument is named in the desk's own unit, which the gateway is not sent)
                return null;
        }
    }

    private static String requestForQuote(Store store, GatewayServer server, Map<String, String> fields) throws IOException
    {
        String size = fields.getOrDefault("Size", "").replace(",", "");
        if (!size.matches("\\d+(\\.\\d+)?") || Double.parseDouble(size) <= 0)
        {
            return "Invalid size";
        }
        Map<String, String> held = instrument(store, fields.get("GKMarket"), "InstrumentCode", fields.get("InstrumentCode"));
        if (held == null)
        {
            return "Instrument not found: " + fields.get("InstrumentCode");
        }
        Map<String, String> underlying = held.get("Prod") == null ? held : instrument(store, held.get("Market"), "InstrumentCode", held.get("Prod"));
        String cfi = held.getOrDefault("CFICode", ""), expiry = held.getOrDefault("ExpireDate", "");
        Map<String, String> rfq = new LinkedHashMap<String, String>();
        rfq.put("KEY", "R" + System.currentTimeMillis());
        rfq.put("10427", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        rfq.put("Exchange", held.get("Market"));
        rfq.put("SecurityType", held.get("SubMarketEx"));
        rfq.put("MarketMaker", fields.getOrDefault("TraderID", ""));
        rfq.put("Symbol", held.getOrDefault("Symbol", held.get("InstrumentCode")));
        rfq.put("Underlying", underlying == null ? "" : underlying.getOrDefault("Symbol", underlying.get("InstrumentCode")));
        rfq.put("Type", cfi.startsWith("OC") ? "C" : cfi.startsWith("OP") ? "P" : "");
        rfq.put("Maturity", expiry.length() >= 6 ? expiry.substring(0, 6) : "");
        rfq.put("Quantity", size);
        store.changeRows(RFQ, rows -> {
            rows.add(rfq);
            return null;
        });
        server.published(RFQ, rfq);
        return null;
    }

    /** The instrument of the market whose field has that value, or null. */
    private static Map<String, String> instrument(Store store, String market, String field, String value)
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        key.put("Market", market == null ? "" : market);
        key.put(field, value == null ? "" : value);
        for (Map<String, String> held : store.rows(Store.INSTRUMENTS, key, null))
        {
            if (held.get(field) != null && held.get(field).equals(value))
            {
                return held;
            }
        }
        return null;
    }

    private static String limits(Store store, GatewayServer server, Map<String, String> fields) throws IOException
    {
        Map<String, String> change = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> f : fields.entrySet())
        {
            if (NOT_LIMITS.contains(f.getKey()))
            {
                continue;
            }
            String value = f.getValue().replace(",", "");
            try
            {
                if (!value.isEmpty() && Double.parseDouble(value) < 0)
                {
                    return "Invalid value for " + f.getKey();
                }
            }
            catch (NumberFormatException e)
            {
                return "Invalid value for " + f.getKey();
            }
            change.put(f.getKey(), value);
        }
        change.put("5", fields.get("5"));
        Map<String, String> row = store.changeRow(LIMITS, change, "5");
        if (row == null)
        {
            return "Instrument not found";
        }
        server.published(LIMITS, row);
        Map<String, String> history = new LinkedHashMap<String, String>();
        history.put("KEY", row.get("5") + "\\" + System.currentTimeMillis());
        history.put("10427", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        history.put("55", row.get("5"));
        history.put("9947", row.get("9947"));
        history.put("Symbol", row.get("5"));
        String[][] columns = { { "44", "83" }, { "45", "84" }, { "46", "85" }, { "47", "86" }, { "48", "87" }, { "49", "88" },
            { "50", "89" }, { "51", "90" }, { "52", "91" }, { "53", "92" }, { "42", "80" } };
        for (String[] c : columns)
        {
            if (row.get(c[0]) != null)
            {
                history.put(c[1], row.get(c[0]));
            }
        }
        store.changeRows(HISTORY, rows -> {
            rows.add(history);
            return null;
        });
        server.published(HISTORY, history);
        return null;
    }

    /**
     * Suspends (Y) or resumes (N) the brokers' sides of the rows they quote ("*" any broker), of the series named (their
     * ids, four digits each, one after the other), if named.
     */
    private static String status(Store store, GatewayServer server, List<String> brokers, String answer, String instruments) throws IOException
    {
        if (!"Y".equals(answer) && !"N".equals(answer))
        {
            return "Invalid answer";
        }
        String status = answer.equals("Y") ? "Suspended" : "Active";
        List<Map<String, String>> changed = new ArrayList<Map<String, String>>();
        store.changeRows(CONTROL, rows -> {
            for (Map<String, String> row : rows)
            {
                boolean hit = false;
                for (String side : new String[] { "_C", "_P" })
                {
                    String broker = row.get("BrokerID" + side);
                    if (broker != null && (brokers.contains("*") || brokers.contains(broker)) && (instruments == null || named(instruments, row.get("Series" + side))))
                    {
                        row.put("Status" + side, status);
                        hit = true;
                    }
                }
                if (hit)
                {
                    changed.add(new LinkedHashMap<String, String>(row));
                }
            }
            return changed.isEmpty() ? "No market maker quotes" : null;
        });
        for (Map<String, String> row : changed)
        {
            server.published(CONTROL, row);
        }
        return changed.isEmpty() ? "No market maker quotes" : null;
    }

    /** Whether the series' id is one of the ids, four digits each. */
    private static boolean named(String instruments, String series)
    {
        for (int i = 0; series != null && series.matches("\\d+") && i + 4 <= instruments.length(); i += 4)
        {
            if (instruments.substring(i, i + 4).matches("\\d+") && Integer.parseInt(instruments.substring(i, i + 4)) == Integer.parseInt(series))
            {
                return true;
            }
        }
        return false;
    }
}
