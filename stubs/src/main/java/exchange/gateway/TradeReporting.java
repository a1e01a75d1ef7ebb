/*
 * Part of the exchange gateway stand-in: the exchange's post-trade transparency service (service 110), outside code
 * that can't be had. It keeps the trade reports the desk's trade reporting tool sends (Submit.TCS.OTCTrade:
 * OperationType 1 creates a report, 2 modifies it, 3 cancels it, by DealID), in memory for the gateway's run, and
 * answers the tool's subscription to the member's reports (Subscribe.TCS.OTCTrades: every report a row, pushed again
 * when it changes) and its queries of a report by DealID (Inquire.MM.OTCDetails, and OTCDetails for the other
 * markets: the report with the MktTransactionDateTime of the answer and the GKMarket asked) and of the reports of
 * an instrument
 * (Inquire.MM.OTCSummary / OTCSummary, the member's own: OTCOwn: a page of ten reports in one row). A new
 * report takes the next DealID and TradeKey and is active (OTCStatus 1); a cancelled one is OTCStatus 2. A report
 * without instrument, date, a positive price or a positive size is refused with the field it lacks. The history of past
 * days (Inquire.CS.HistoricalOTCTrade, StartDate to EndDate as yyyy/MM/dd) lists the member's reports of those days,
 * each a row of its SourceTradeKey and TradeData (the report's fields): the past reports of CS.HistoricalOTCTrade.txt
 * (DealDate a day yyyyMMdd, such as "yesterday", and DealTime its time) and those sent since the gateway started.
 */
package exchange.gateway;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TradeReporting
{
    static final String SUBMIT = "Submit.TCS.OTCTrade", TRADES = "TCS.OTCTrades", HISTORY = "CS.HistoricalOTCTrade";

    static final String CREATE = "1", MODIFY = "2", CANCEL = "3";

    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    private int lastDealId;

    /** Whether the table is one the service answers. */
    static boolean serves(String table)
    {
        return table.equals(TRADES) || table.matches("(MM|Bus)\\.OTC(Details|Summary|Own)");
    }

    /**
     * The reports of the table's query that meet the criteria (a detail query names its DealID). A summary (OTCSummary,
     * OTCOwn) answers one row, the page asked (PageNumber, ten reports a page): NumTrades, PageNumber, GKMarket,
     * MktTransactionDateTime and each report's fields as Field#n; its instrument, by ISIN or code, is that of the
     * dictionary's instrument of either.
     */
    synchronized List<Map<String, String>> rows(String table, Map<String, String> criteria, String member, List<Map<String, String>> instruments)
    {
        Map<String, String> wanted = new LinkedHashMap<String, String>(criteria);
        if (wanted.containsKey("GKMarket"))
        {
            wanted.put("MarketName", wanted.remove("GKMarket"));
        }
        // a code of asterisks asks for every instrument
        wanted.values().removeIf(value -> value.matches("\\*+"));
        if (table.endsWith("OTCOwn"))
        {
            wanted.put("Member", member);
        }
        boolean summary = table.matches(".*OTC(Summary|Own)");
        int page = summary ? Integer.parseInt(wanted.getOrDefault("PageNumber", "1")) : 0;
        List<String> codes = new ArrayList<String>();
        if (summary && wanted.containsKey("InstrumentCode"))
        {
            String code = wanted.remove("InstrumentCode");
            codes.add(code);
            for (Map<String, String> instrument : instruments)
            {
                if (code.equals(instrument.get("ISIN")) || code.equals(instrument.get("InstrumentCode")))
                {
                    codes.add(instrument.get("ISIN"));
                    codes.add(instrument.get("InstrumentCode"));
                }
            }
        }
        wanted.keySet().removeAll(List.of("PageNumber", "Refresh"));
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        Map<String, String> reply = new LinkedHashMap<String, String>();
        int n = 0;
        for (Map<String, String> report : reports)
        {
            if (Store.matches(report, wanted) && (!table.equals(TRADES) || report.get("Member").equalsIgnoreCase(member))
                && (codes.isEmpty() || codes.contains(report.get("InstrumentCode"))) && (!summary || ++n > (page - 1) * 10 && n <= page * 10))
            {
                result.add(new LinkedHashMap<String, String>(report));
                report.forEach((field, value) -> reply.put(field + "#" + result.size(), value));
            }
        }
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date());
        if (!summary)
        {
            // a report's details carry the time of the answer and the market asked, as a summary does
            result.forEach(row -> row.putAll(table.endsWith("OTCDetails") ? Map.of("MktTransactionDateTime", now, "GKMarket", criteria.getOrDefault("GKMarket", "")) : Map.of()));
            return result;
        }
        reply.put("NumTrades", String.valueOf(result.size()));
        reply.put("PageNumber", String.valueOf(page));
        reply.put("GKMarket", criteria.getOrDefault("GKMarket", ""));
        reply.put("MktTransactionDateTime", now);
        result.clear();
        result.add(reply);
        return result;
    }

    /** The member's past reports and those kept, whose DealDate falls on the days from StartDate to EndDate. */
    synchronized List<Map<String, String>> history(List<Map<String, String>> past, Map<String, String> criteria, String member)
    {
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : past == null ? new ArrayList<Map<String, String>>() : past)
        {
            Map<String, String> report = new LinkedHashMap<String, String>(row);
            String day = report.get("DealDate");
            report.put("DealDate", day.substring(6, 8) + "/" + day.substring(4, 6) + "/" + day.substring(0, 4) + " " + report.remove("DealTime"));
            all.add(report);
        }
        all.addAll(reports);
        String from = criteria.getOrDefault("StartDate", ""), to = criteria.getOrDefault("EndDate", "");
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> report : all)
        {
            String day = day(report.get("DealDate"));
            if (report.get("Member").equalsIgnoreCase(member) && day != null && day.compareTo(from) >= 0 && day.compareTo(to) <= 0)
            {
                // a row of the history: its trade key, then the report's fields as its TradeData
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("SourceTradeKey", report.get("TradeKey"));
                row.put("TradeData", Store.format(report));
                result.add(row);
            }
        }
        return result;
    }

    /** The day of a report's DealDate (dd/MM/yyyy HH:mm:ss.SSS) as yyyy/MM/dd, or null. */
    private static String day(String dealDate)
    {
        try
        {
            return new SimpleDateFormat("yyyy/MM/dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(dealDate));
        }
        catch (ParseException | NullPointerException e)
        {
            return null;
        }
    }

    /**
     * Carries out a submit of the member's user: returns the report as it now stands, or null with the refusal in
     * refusal[0].
     */
    synchronized Map<String, String> submit(Map<String, String> fields, String user, String member, String[] refusal)
    {
        String operation = fields.getOrDefault("OperationType", CREATE);
        if (operation.equals(CREATE))
        {
            refusal[0] = missing(fields);
            if (refusal[0] != null)
            {
                return null;
            }
            Map<String, String> report = new LinkedHashMap<String, String>(fields);
            report.remove("OperationType");
            report.put("DealID", String.valueOf(++lastDealId));
            report.put("TradeKey", "TK" + lastDealId);
            report.put("OTCStatus", "1");
            report.put("Dupl", "N");
            report.put("IsOld", "0");
            report.put("User", user);
            report.put("Member", member);
            reports.add(report);
            return new LinkedHashMap<String, String>(report);
        }
        Map<String, String> report = null;
        for (Map<String, String> r : reports)
        {
            report = r.get("DealID").equals(fields.get("DealID")) && r.get("Member").equalsIgnoreCase(member) ? r : report;
        }
        if (report == null || !"1".equals(report.get("OTCStatus")))
        {
            refusal[0] = report == null ? "Unknown DealID " + fields.get("DealID") : "OTC trade " + report.get("DealID") + " not active";
            return null;
        }
        if (operation.equals(MODIFY))
        {
            refusal[0] = missing(fields);
            if (refusal[0] != null)
            {
                return null;
            }
            for (Map.Entry<String, String> field : fields.entrySet())
            {
                if (!field.getKey().matches("OperationType|DealID|TradeKey"))
                {
                    report.put(field.getKey(), field.getValue());
                }
            }
        }
        else
        {
            report.put("OTCStatus", "2");
        }
        return new LinkedHashMap<String, String>(report);
    }

    private static String missing(Map<String, String> fields)
    {
        for (String field : new String[] { "InstrumentCode", "DealDate", "DealPrice", "DealSize" })
        {
            String value = fields.get(field);
            if (value == null || value.isEmpty())
            {
                return "Missing " + field;
            }
            if (field.startsWith("Deal") && !field.equals("DealDate"))
            {
                try
                {
                    if (Double.parseDouble(value) <= 0)
                    {
                        return "Invalid " + field + " " + value;
                    }
                }
                catch (NumberFormatException e)
                {
                    return "Invalid " + field + " " + value;
                }
            }
        }
        return null;
    }
}
