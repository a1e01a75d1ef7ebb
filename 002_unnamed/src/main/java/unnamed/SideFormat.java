package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formatter for the order side: "0" renders as Buy, any other string as Sell.
 */
public class SideFormat extends Format {

    /*
     * This is used to identify the variables of this class that starts
     * with DOMAIN_ as the domain-specific data
     */
    public static final String DOMAIN_BUY = "0";
    public static final String DOMAIN_SELL = "1";

    /*
     * This is used to identify the variables of this class that starts
     * with RENDERED_ as the rendered data (ready for visualisation
     * purposes)
     */
    public static final String RENDERED_BUY = "Buy";
    public static final String RENDERED_SELL = "Sell";

    /**
     * Constructor
     */
    public SideFormat () {
        super();
    }

    /**
     * Satifies the <tt>Format</tt> interface
     *
     * @param obj Prodcessed object
     * @param toAppendTo Result accumulator buffer
     * @param pos Formatting position
     * @return The processed <tt>obj</tt>
     */
    @Override
    public StringBuffer format (Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        // A null object appends nothing.
        if (obj == null) {
            return toAppendTo.append("");
        }
        if (obj instanceof String) {
            // Any string other than DOMAIN_BUY, including "" or unknown codes, is shown as Sell,
            // not only DOMAIN_SELL.
            if (DOMAIN_BUY.equals(obj)) {
                return toAppendTo.append(RENDERED_BUY);
            }
            else {
                return toAppendTo.append(RENDERED_SELL);
            }
        }
        // Non-string objects are rendered through toString() without mapping.
        String str = obj.toString();
        if (str == null) {
            return toAppendTo.append("");
        }
        return toAppendTo.append(str);
    }

    /**
     * Satifies the <tt>Format</tt> interface
     *
     * @param source Source string
     * @param pos Parsing position
     * @return The processed <tt>obj</tt>
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        // Parsing does not map Buy or Sell back to codes.
        if (source != null) {
            pos.setIndex(source.length());
        }
        return source;
    }
}
