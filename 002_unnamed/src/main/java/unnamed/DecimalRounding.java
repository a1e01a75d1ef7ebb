package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.util.Locale;

public class DecimalRounding {

    /**
     * One formatter is shared and re-patterned by formatWith, so every method is synchronized on
     * the class to keep calls from interleaving.
     */
    private static String PATTERN = "#.######"; // six-decimal format is the default
    private static DecimalFormat df = new DecimalFormat(PATTERN, new DecimalFormatSymbols(Locale.US));

    // Rounds to the nearest multiple of tick; on a tie the value is only formatted
    public static synchronized double roundNearest(double valore, double tick) {
        double up = 0;
        double down = 0;
        double uptDistance = 0;
        double downDistance = 0;
        String tickFormatted = format(valore);
        int edecimali = decimalPlaces(tick);
        if (edecimali == -1)
            return roundToPattern(valore);
        // tickFormatted actually holds the formatted value, not the tick; without a decimal part
        // there is nothing to round.
        int pos = tickFormatted.indexOf(".");
        if (pos == -1)
            return roundToPattern(valore);
        try {
            tickFormatted = tickFormatted.substring(pos + 1);
        }
        catch (Exception ex) {
            return roundToPattern(valore);
        }
        if (tickFormatted.equals("0"))
            return roundToPattern(valore);
        // If the value has no digit beyond the tick's precision and is a multiple of the tick, it is
        // already on the grid; e.g. value 1.25 with tick 0.05 gives the string "25", and position 3
        // is missing.
        if (digitAt(tickFormatted, edecimali + 1) == -1 && roundDown(valore, tick) == roundToPattern(valore))
            return roundToPattern(valore);
        down = roundDown(valore, tick);
        up = roundUp(valore, tick);
        uptDistance = Math.abs(up - valore);
        downDistance = Math.abs(valore - down);
        // When the value sits exactly halfway, it is kept and only trimmed to six decimals.
        if (uptDistance == downDistance)
            return roundToPattern(valore);
        if (uptDistance < downDistance)
            return up;
        return down;
    }

    public static synchronized double roundUp(double valore, double tick) {
        // The factor pulls the quotient slightly toward negative infinity, which stops a quotient
        // sitting a hair above an integer from jumping up a whole tick.
        double q = valore / tick;
        return roundToPattern(Math.ceil(q * (q < 0 ? 1.000000000000001 : 0.999999999999999)) * tick);
    }

    public static synchronized double roundDown(double valore, double tick) {
        // The factor pulls the quotient slightly toward positive infinity, which stops a quotient a
        // hair below an integer from dropping down a whole tick.
        double q = valore / tick;
        return roundToPattern(Math.floor(q * (q < 0 ? 0.999999999999999 : 1.000000000000001)) * tick);
    }

    // Return true if x is less than y.
    public static synchronized boolean lessThan(double x, double y) {
        return x < y;
    }

    public static synchronized boolean isMultipleOf(double valore, double tick) {
        if (tick == 0)
            return true;
        // A value below the tick counts as not a multiple, even when it is zero.
        if (lessThan(valore, tick))
            return false;
        double r1 = roundDown(valore, tick);
        double delta = Math.abs(valore - r1);
        if (delta == 0.)
            return true;
        return false;
    }

    // Determine the number of characters to the right of the first
    // decimal point, excluding any zeros on the right side.
    // For example, decimalPlaces(50.2) returns 1.
    // @param valore
    // @return int amount of decimal places
    public static synchronized int decimalPlaces(double valore) {
        // Values are formatted to at most six decimals first, so 50.2 gives "50.2" and the result
        // is 1; a whole number gives -1.
        String x = format(valore);
        if (x == null || x.length() == 0)
            return -1;
        while (x.endsWith("0"))
            x = x.substring(0, x.length() - 1);
        if (x.endsWith("."))
            return -1;
        int pos = x.indexOf(".");
        if (pos == -1)
            return -1;
        try {
            x = x.substring(pos + 1);
        }
        catch (Exception ex) {
            return -1;
        }
        return x.length();
    }

    /**
     * Rounds through a text round-trip to six decimals; e.g. 1.23456789 becomes 1.234568.
     */
    public static synchronized double roundToPattern(double value) {
        double barValue = value;
        FieldPosition fieldPos = new FieldPosition(0);
        StringBuffer buf = new StringBuffer();
        try {
            df.applyPattern(PATTERN);
            buf = df.format(barValue, buf, fieldPos);
            barValue = Double.parseDouble(buf.toString());
        }
        catch (NumberFormatException e) {
            // the unrounded value is returned
        }
        return barValue;
    }

    // Return the digit in the position indicated by "digit"
    public static synchronized int digitAt(String displayString, int digit) {
        String tmp = "";
        try {
            tmp = displayString.substring(digit - 1, digit);
        }
        catch (Exception ex) // if not found return -1
        {
            return -1;
        }
        try {
            return Integer.parseInt(tmp);
        }
        catch (NumberFormatException ex) {
            return -1;
        }
    }

    public static synchronized String format(double d) {
        return formatWith(d, PATTERN);
    }

    public static synchronized String formatWith(double d, String in_pattern) {
        String ret = null;
        FieldPosition fieldPos = new FieldPosition(0);
        StringBuffer buffer = new StringBuffer();
        df.applyPattern(in_pattern);
        buffer = df.format(d, buffer, fieldPos);
        ret = buffer.toString();
        return ret;
    }

    /**
     * Input that does not parse as a number is returned unchanged.
     */
    public static synchronized String formatString(String d) {
        double bar_value;
        String ret;
        FieldPosition fieldPos = new FieldPosition(0);
        StringBuffer buffer = new StringBuffer();
        try
        {
            bar_value = Double.parseDouble(d);
            df.applyPattern(PATTERN);
            buffer = df.format(bar_value, buffer, fieldPos);
            ret = buffer.toString();
        }
        catch (NumberFormatException e)
        {
            ret = d;
        }
        return ret;
    }
}
