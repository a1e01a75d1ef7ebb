package unnamed;

import java.text.DecimalFormat;

/**
 * Writes a volume as the desk shows it: whole units with thousands grouped (e.g. "1234567.8" as
 * "1,234,568"); a text that is no number is shown as it is.
 */
public class DisplayFormatter {

    public static String format(String value) {
        if (value == null)
            return "";
        try {
            return new DecimalFormat("#,##0").format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
