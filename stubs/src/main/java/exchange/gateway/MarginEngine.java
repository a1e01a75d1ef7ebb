/*
 * Part of the exchange gateway stand-in: the clearing house's margin engine is outside code that can't be had. It
 * answers the what-if margin inquiry of the clearing workstation's risk management (InquireWhatIf: AbiCode,
 * PortfolioName, PositionsDeltaList) with one row (NotifyWhatIf) holding the portfolio's AbiCode and PortfolioName
 * and MarginValue, computed plainly from the positions delta alone: the sum over its rows of quantity times price
 * (in EUR, two decimals), whatever the side. The delta holds one row per position, rows separated by '|', fields by
 * ',': market, account type, ABI code, ISIN code, sub account, side (L/S), quantity, price, spot and term settlement
 * dates, trade type, repo rate. The engine's breakdown (mark-to-market, additional margin, add-ons) is not given.
 * A delta whose quantity or price is not a number gets a row whose Text says why, without MarginValue.
 * It pushes the margin limit alarms' subscription (SubscribeMarginLimitAlarms), every PERIOD, each active portfolio's current
 * margin worked out so from the positions it takes (NotifySubMarginLimitAlarms: MarketId as the portfolio's row holds
 * it, PortfolioName, AbiCode, CurrentValue, AlarmTime HHmmss): each position's current long and short quantities times
 * its series' closing price; a standard portfolio takes the positions of its members' "market,ABI code" pairs, of every
 * account (AccountType A) or of its own, a custom portfolio those its position keys name (market, account type, ABI
 * code, ISIN code, sub account). It pushes the position limit alarms' subscription (SubscribePositionLimitAlarms) so, every
 * PERIOD, each active position limit's open position (NotifySubPositionLimitAlarms: MarketId, PositionLimitName, AbiCode,
 * CurrentValue, AlarmTime): the current long plus short contracts of the positions the limit takes, whatever its limit
 * indicator (no file says how premium or strike price weigh them) and without cross strike netting.
 */
package exchange.gateway;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class MarginEngine
{
    static final String WHAT_IF = "Clearing.WhatIf", ALARMS = "Clearing.MarginLimitAlarms", POSITION_ALARMS = "Clearing.PositionLimitAlarms";
    /** How often (ms) the engine works the current margins and open positions out and pushes them. */
    static final long PERIOD = 5000;

    private MarginEngine()
    {
    }

    static List<Map<String, String>> whatIf(Map<String, String> criteria)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("AbiCode", criteria.getOrDefault("AbiCode", ""));
        row.put("PortfolioName", criteria.getOrDefault("PortfolioName", ""));
        BigDecimal margin = BigDecimal.ZERO;
        for (String position : criteria.getOrDefault("PositionsDeltaList", "").split(Pattern.quote("|")))
        {
            String[] fields = position.split(",", -1);
            try
            {
                margin = margin.add(new BigDecimal(fields[6]).multiply(new BigDecimal(fields[7])));
            }
            catch (RuntimeException e)
            {
                row.put("Text", "Invalid position " + position);
                List<Map<String, String>> refusal = new ArrayList<Map<String, String>>();
                refusal.add(row);
                return refusal;
            }
        }
        row.put("MarginValue", margin.setScale(2, RoundingMode.HALF_UP).toPlainString());
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        result.add(row);
        return result;
    }

    static List<Map<String, String>> alarms(List<Map<String, String>> standard, List<Map<String, String>> custom,
                                            List<Map<String, String>> positions, List<Map<String, String>> series)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        List<Map<String, String>> portfolios = new ArrayList<Map<String, String>>(standard);
        portfolios.addAll(custom);
        for (Map<String, String> portfolio : portfolios)
        {
            if (!"A".equals(portfolio.get("PortfolioStatus")))
                continue;
            BigDecimal margin = BigDecimal.ZERO;
            for (Map<String, String> p : positions)
                if (takes(portfolio, p))
                    for (Map<String, String> s : series)
                        if (s.get("ISINCode").equals(p.get("ISINCode")) && s.get("MarketId").equals(p.get("MarketId")))
                            margin = margin.add(new BigDecimal(p.get("CurrentLong")).add(new BigDecimal(p.get("CurrentShort")))
                                .multiply(new BigDecimal(s.get("ClosingPrice"))));
            result.add(alarm(portfolio, "PortfolioName", margin.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }
        return result;
    }

    /** Each active position limit's open position: the current long plus short contracts of the positions it takes. */
    static List<Map<String, String>> positionAlarms(List<Map<String, String>> limits, List<Map<String, String>> positions,
                                                    List<Map<String, String>> series)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> limit : limits)
        {
            if (!"A".equals(limit.get("PositionLimitStatus")))
                continue;
            BigDecimal open = BigDecimal.ZERO;
            for (Map<String, String> p : positions)
                if (limits(limit, p, series))
                    open = open.add(new BigDecimal(p.get("CurrentLong"))).add(new BigDecimal(p.get("CurrentShort")));
            result.add(alarm(limit, "PositionLimitName", open.toPlainString()));
        }
        return result;
    }

    /**
     * Whether the limit takes the position, as the position limits' table filters the positions for it: of type O or U,
     * its series in the limit's product group (* any), and each of its fields the limit gives (A any for account type,
     * product type and put/call) the same.
     */
    private static boolean limits(Map<String, String> limit, Map<String, String> p, List<Map<String, String>> series)
    {
        for (String field : new String[] { "MarketId", "AbiCode", "AccountType", "ProductType", "PutCall", "ExpirationDate", "StrikePrice" })
        {
            String value = limit.getOrDefault(field, "");
            if (!value.isEmpty() && !(value.equals("A") && field.matches("AccountType|ProductType|PutCall")) && !value.equals(p.get(field)))
                return false;
        }
        for (Map<String, String> s : series)
            if (s.get("ISINCode").equals(p.get("ISINCode")) && s.get("MarketId").equals(p.get("MarketId")))
                return p.get("Type").matches("[OU]") && (limit.get("ProductGroup").equals("*") || limit.get("ProductGroup").equals(s.get("ProductGroup")));
        return false;
    }

    /** A limit's alarm row: its key (MarketId, the limit's name, AbiCode), its CurrentValue and the AlarmTime HHmmss. */
    private static Map<String, String> alarm(Map<String, String> limit, String name, String value)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("MarketId", limit.getOrDefault("MarketId", ""));
        row.put(name, limit.get(name));
        row.put("AbiCode", limit.get("AbiCode"));
        row.put("CurrentValue", value);
        row.put("AlarmTime", new SimpleDateFormat("HHmmss").format(new Date()));
        return row;
    }

    /** Whether the portfolio takes the position: by its members' pairs and account type, or by its position keys. */
    private static boolean takes(Map<String, String> portfolio, Map<String, String> p)
    {
        if (portfolio.containsKey("PositionKeysList"))
        {
            for (String key : portfolio.get("PositionKeysList").split(Pattern.quote("|")))
                if ((key + ",").startsWith(String.join(",", p.get("MarketId"), p.get("AccountType"), p.get("AbiCode"), p.get("ISINCode"),
                                                       p.getOrDefault("SubAccount", "")) + ","))
                    return true;
            return false;
        }
        if (!"A".equals(portfolio.get("AccountType")) && !p.get("AccountType").equals(portfolio.get("AccountType")))
            return false;
        for (String pair : portfolio.getOrDefault("MembersList", "").split(Pattern.quote("|")))
            if (pair.equals(p.get("MarketId") + "," + p.get("AbiCode")))
                return true;
        return false;
    }
}
