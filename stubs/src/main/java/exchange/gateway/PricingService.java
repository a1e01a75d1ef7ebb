/*
 * Part of the exchange gateway stand-in: the exchange's pricing service (service 220, market ALL) is outside code
 * that can't be had. It answers the options calculator's inquiry (Inquire.PS.OptionsCalculator) from the fields the
 * desk sends: 10337 business date and 541 strike (expiry) date (yyyy/MM/dd), 1190 interest and 1188 volatility (a
 * year, as fractions), 44 market price (optional), 810 underlying value, 202 strike price, 7910 day counting (2
 * ACT/365, 8 E30/360), 10338 steps of the binomial tree and 9984 the dividends as date=amount (the desk separates
 * the entries with its field separator, so every entry after the first comes as one more date=amount pair).
 * It answers one row per model (9853: 1 Black-Scholes, 2 Black-76, 4 binomial tree) and side (201: 1 call, 0 put)
 * holding 10331 price, 7966 delta, 7965 gamma, 7968 vega, 7967 theta, 7970 rho (plain derivatives: per unit of
 * volatility and of rate, per year) and, when a market price is given and reachable, 10339 the volatility it implies.
 * Rates compound continuously. Black-Scholes and the tree price the underlying less the present value of the
 * dividends paid after the business date up to expiry; Black-76 takes the underlying value as the forward price.
 * The tree is Cox-Ross-Rubinstein with early exercise. A request that can't be priced gets one row whose 58 (Text)
 * says why.
 */
package exchange.gateway;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class PricingService
{
    static final String OPTIONS_CALCULATOR = "PS.OptionsCalculator";

    static final int BLACK_SCHOLES = 1, BLACK_76 = 2, BINOMIAL = 4;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private final int model;
    private final boolean call;
    private final double underlying, strike, time, rate;
    private final int steps;
    /** Dividends paid after the business date up to expiry: time from the business date, amount. */
    private final TreeMap<Double, Double> dividends;

    private PricingService(int model, boolean call, double underlying, double strike, double time, double rate, int steps,
                           TreeMap<Double, Double> dividends)
    {
        this.model = model;
        this.call = call;
        this.underlying = underlying;
        this.strike = strike;
        this.time = time;
        this.rate = rate;
        this.steps = steps;
        this.dividends = dividends;
    }

    /** The rows that answer the calculator's request. */
    static List<Map<String, String>> optionsCalculator(Map<String, String> request)
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        LocalDate business = date(request.get("10337")), expiry = date(request.get("541"));
        String dayCount = request.get("7910");
        Double rate = number(request.get("1190")), volatility = number(request.get("1188")), underlying = number(request.get("810"));
        Double strike = number(request.get("202")), steps = number(request.get("10338")), market = number(request.get("44"));
        String refusal = business == null ? "Invalid Business Date"
            : expiry == null || !expiry.isAfter(business) ? "Invalid Strike Date"
            : !"2".equals(dayCount) && !"8".equals(dayCount) ? "Invalid Day Counting"
            : rate == null ? "Invalid Interest"
            : volatility == null || volatility <= 0 ? "Invalid Volatility"
            : underlying == null || underlying <= 0 ? "Invalid UL Value"
            : strike == null || strike <= 0 ? "Invalid Strike Price"
            : steps == null || steps < 2 || steps != Math.floor(steps) ? "Invalid Bin. Time Division" : null;
        TreeMap<Double, Double> dividends = new TreeMap<Double, Double>();
        for (Map.Entry<String, String> field : refusal == null ? request.entrySet() : new LinkedHashMap<String, String>().entrySet())
        {
            String entry = field.getKey().equals("9984") ? field.getValue() : field.getKey() + "=" + field.getValue();
            String[] dateAmount = entry.split("=");
            LocalDate paid = dateAmount.length == 2 ? date(dateAmount[0]) : null;
            Double amount = dateAmount.length == 2 ? number(dateAmount[1]) : null;
            if ((field.getKey().equals("9984") || paid != null) && !entry.isEmpty() && (paid == null || amount == null))
            {
                refusal = "Invalid dividend " + entry;
            }
            else if (paid != null && paid.isAfter(business) && !paid.isAfter(expiry))
            {
                dividends.merge(years(business, paid, dayCount), amount, Double::sum);
            }
        }
        if (refusal != null)
        {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("58", refusal);
            rows.add(row);
            return rows;
        }
        for (int model : new int[] { BLACK_SCHOLES, BLACK_76, BINOMIAL })
        {
            for (boolean call : new boolean[] { true, false })
            {
                PricingService option = new PricingService(model, call, underlying, strike, years(business, expiry, dayCount), rate,
                                                           steps.intValue(), dividends);
                double[] figures = option.figures(volatility);
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("9853", String.valueOf(model));
                row.put("201", call ? "1" : "0");
                row.put("10331", text(figures[0]));
                row.put("7966", text(figures[1]));
                row.put("7965", text(figures[2]));
                row.put("7968", text(figures[3]));
                row.put("7967", text(figures[4]));
                row.put("7970", text(figures[5]));
                Double implied = market == null ? null : option.impliedVolatility(market);
                if (implied != null)
                {
                    row.put("10339", text(implied));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Price, delta, gamma, vega, theta and rho at the volatility. */
    double[] figures(double volatility)
    {
        if (model == BINOMIAL)
        {
            double[] tree = tree(volatility, rate);
            double bump = 1e-4;
            tree[3] = (tree(volatility + bump, rate)[0] - tree(volatility - bump, rate)[0]) / (2 * bump);
            tree[5] = (tree(volatility, rate + bump)[0] - tree(volatility, rate - bump)[0]) / (2 * bump);
            return tree;
        }
        double discount = Math.exp(-rate * time), root = Math.sqrt(time);
        // Black-Scholes on the underlying less the dividends' present value; Black-76 on the forward, discounted
        double s = model == BLACK_76 ? underlying * discount : underlying - presentValueOfDividends(0, rate);
        double d1 = (Math.log(s / (strike * discount)) + volatility * volatility * time / 2) / (volatility * root);
        double d2 = d1 - volatility * root;
        double sign = call ? 1 : -1;
        double price = sign * (s * cumulative(sign * d1) - strike * discount * cumulative(sign * d2));
        double decay = -s * density(d1) * volatility / (2 * root);
        double[] figures = new double[6];
        figures[0] = price;
        figures[1] = (model == BLACK_76 ? discount : 1) * sign * cumulative(sign * d1);
        figures[2] = (model == BLACK_76 ? discount * discount : 1) * density(d1) / (s * volatility * root);
        figures[3] = s * density(d1) * root;
        figures[4] = model == BLACK_76 ? decay + rate * price : decay - sign * rate * strike * discount * cumulative(sign * d2);
        figures[5] = model == BLACK_76 ? -time * price : sign * strike * time * discount * cumulative(sign * d2);
        return figures;
    }

    /**
     * Price, delta, gamma and theta of the Cox-Ross-Rubinstein tree with early exercise, built on the underlying less
     * its dividends' present value; a node's exercise value adds back the present value of the dividends still to come.
     */
    private double[] tree(double volatility, double rate)
    {
        double dt = time / steps, up = Math.exp(volatility * Math.sqrt(dt)), down = 1 / up;
        double growth = Math.exp(rate * dt), p = (growth - down) / (up - down), base = underlying - presentValueOfDividends(0, rate);
        double[] values = new double[steps + 1];
        double[][] early = new double[3][];
        for (int j = 0; j <= steps; j++)
        {
            values[j] = payoff(base * Math.pow(up, 2 * j - steps));
        }
        early[2] = steps == 2 ? values.clone() : null;
        for (int i = steps - 1; i >= 0; i--)
        {
            double spot = base * Math.pow(down, i), toCome = presentValueOfDividends(i * dt, rate);
            for (int j = 0; j <= i; j++, spot *= up * up)
            {
                double held = (p * values[j + 1] + (1 - p) * values[j]) / growth;
                values[j] = Math.max(held, payoff(spot + toCome));
            }
            if (i <= 2)
            {
                early[i] = java.util.Arrays.copyOf(values, i + 1);
            }
        }
        double[] f1 = early[1], f2 = early[2];
        double s = base, delta = (f1[1] - f1[0]) / (s * up - s * down);
        double gamma = ((f2[2] - f2[1]) / (s * up * up - s) - (f2[1] - f2[0]) / (s - s * down * down)) / ((s * up * up - s * down * down) / 2);
        return new double[] { early[0][0], delta, gamma, 0, (f2[1] - early[0][0]) / (2 * dt), 0 };
    }

    private double payoff(double spot)
    {
        return Math.max(call ? spot - strike : strike - spot, 0);
    }

    /** The present value at time {@code at} of the dividends paid after it. */
    private double presentValueOfDividends(double at, double rate)
    {
        double value = 0;
        for (Map.Entry<Double, Double> dividend : dividends.tailMap(at, false).entrySet())
        {
            value += dividend.getValue() * Math.exp(-rate * (dividend.getKey() - at));
        }
        return value;
    }

    private double price(double volatility)
    {
        return model == BINOMIAL ? tree(volatility, rate)[0] : figures(volatility)[0];
    }

    /** The volatility at which the model gives the market price (bisection), or null when none up to 500% does. */
    Double impliedVolatility(double market)
    {
        // the tree needs up > growth a step: a volatility above the rate times the root of a step
        double low = 1e-4 + (model == BINOMIAL ? Math.abs(rate) * Math.sqrt(time / steps) : 0), high = 5, below = price(low) - market;
        if (below * (price(high) - market) > 0)
        {
            return null;
        }
        for (int i = 0; i < 60; i++)
        {
            double middle = (low + high) / 2, at = price(middle) - market;
            if (below * at <= 0)
            {
                high = middle;
            }
            else
            {
                low = middle;
                below = at;
            }
        }
        return (low + high) / 2;
    }

    /** Years from one date to the other: actual days / 365, or 30E/360. */
    static double years(LocalDate from, LocalDate to, String dayCount)
    {
        if (dayCount.equals("8"))
        {
            return (360 * (to.getYear() - from.getYear()) + 30 * (to.getMonthValue() - from.getMonthValue())
                    + Math.min(to.getDayOfMonth(), 30) - Math.min(from.getDayOfMonth(), 30)) / 360.0;
        }
        return ChronoUnit.DAYS.between(from, to) / 365.0;
    }

    /** The standard normal density. */
    static double density(double x)
    {
        return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
    }

    /** The standard normal distribution function (Abramowitz and Stegun 26.2.17, error below 7.5e-8). */
    static double cumulative(double x)
    {
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double tail = density(x) * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? 1 - tail : tail;
    }

    private static LocalDate date(String text)
    {
        try
        {
            return text == null ? null : LocalDate.parse(text.trim(), DATE);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** A number as the desk's fields show it (grouping commas allowed); null when there is none. */
    private static Double number(String text)
    {
        try
        {
            return text == null || text.trim().isEmpty() ? null : Double.valueOf(text.trim().replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    private static String text(double value)
    {
        return String.format(Locale.ROOT, "%.4f", value);
    }
}
