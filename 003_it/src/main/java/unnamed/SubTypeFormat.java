/*
 * Expands one-letter sub-type codes into fixed English names through a static table shared by
 * every instance and by the static lookup. Unknown codes print blank, and parsing returns the
 * source unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;

public class SubTypeFormat extends java.text.Format {

    /**
     * Filled once by the static initializer and only read afterwards.
     */
    private final static Map subTypeMap = new HashMap(5);

    static {
        subTypeMap.put("N", "Normal");
        subTypeMap.put("W", "Weekly");
        subTypeMap.put("M", "Monthly");
        subTypeMap.put("Q", "Quarterly");
        subTypeMap.put("Y", "Yearly");
        subTypeMap.put("D", "Delivery");
    }

    /**
     * Returns null for an unknown or null id. Because it is static, callers can use it without a
     * formatter instance.
     */
    public static String lookupSubType(String id) {
        return (String) subTypeMap.get(id);
    }
    
    
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
            FieldPosition pos) {
        String tempString;
        if (obj == null)
            return toAppendTo.append("");
        if (!(obj instanceof String))
            return toAppendTo.append(obj.toString());

        tempString = lookupSubType((String) obj);
        // "Q" gives "Quarterly", while "X" finds nothing and prints blank.
        if (tempString != null)
            return toAppendTo.append(tempString);
        else
            return toAppendTo.append("");
    }

    public Object parseObject(String source, ParsePosition pos) {
        if (source != null) pos.setIndex(source.length());
        return source;
    }
}
