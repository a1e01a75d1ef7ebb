package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formatter that maps the domain default portfolio name to its rendered form; other strings pass
 * through unchanged.
 */
public class PortfolioFormat extends Format {

    /*
     * This is used to identify the variables of this class that starts
     * with DOMAIN_ as the domain-specific data
     */
    public static final String DOMAIN_DEFAULT_PORTFOLIO = TradeConstants.DEFAULT_PORTFOLIO;

    /*
     * This is used to identify the variables of this class that starts
     * with RENDERED_ as the rendered data (ready for visualisation
     * purposes)
     */
    public static final String RENDERED_DEFAULT_PORTFOLIO = TradeConstants.DEFAULT_PORTFOLIO;

    /**
     * Constructor
     */
    public PortfolioFormat () {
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
            // Both constants currently hold the same value, so this branch appends the input text
            // unchanged until one of them differs.
            if (DOMAIN_DEFAULT_PORTFOLIO.equals(obj)) {
                return toAppendTo.append(RENDERED_DEFAULT_PORTFOLIO);
            }
            else
                return toAppendTo.append((String)obj);
        }
        // Non-string objects are rendered through toString() without any mapping.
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
        // Parsing does not reverse the mapping; the source is returned as is.
        if (source != null) pos.setIndex(source.length());
        return source;
    }
}
