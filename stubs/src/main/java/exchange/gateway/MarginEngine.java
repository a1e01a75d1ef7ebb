/*
 * Part of the exchange gateway stand-in: the clearing house's margin engine is outside code that can't be had. It
 * answers the what-if margin inquiry of the clearing workstation's risk management (InquireWhatIf: AbiCode,
 * PortfolioName, PositionsDeltaList) with one row (NotifyWhatIf) holding the portfolio's AbiCode and PortfolioName
 * and MarginValue, computed plainly from the positions delta alone: the sum over its rows of quantity times price
 * (in EUR, two decimals), whatever the side. The delta holds one row per position, rows separated by '|', fields by
 * ',': market, account type, ABI code, ISIN code, sub account, side (L/S), quantity, price, spot and term settlement
 * dates, trade type, repo rate. The engine's breakdown (mark-to-market, additional margin, add-ons) is not given.
 * A delta whose quantity or price is not a number gets a row whose Text says why, without MarginValue.
 */
package exchange.gateway;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class MarginEngine
{
    static final String WHAT_IF = "Clearing.WhatIf";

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
}
