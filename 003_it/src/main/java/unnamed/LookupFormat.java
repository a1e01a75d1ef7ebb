package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Lookup formatter object for presenting
 * Integer values in the proper
 * way
 *
 */
public class LookupFormat extends Format {
    private String[] values;
    private int offset;
    
    /**
     * Constructor
     */
    public LookupFormat(int from, int to, String[] vals) {
        if (vals != null){
            // Holds to-from+1 labels copied from vals. For example, from=1 and to=3 copy
            // vals[0..2], and vals must be at least that long.
            values = new String[to+1-from];
            for (int i=0;i<values.length;i++)
                values[i] = vals[i];
            offset = from;
        }
    }

    /**
     * Format the number 
     * @param value object to format
     * @param toAppendTo StringBuffer to append to
     * @param fieldPosition FieldPosition
     * @return formatted string
     */
    @Override
    public StringBuffer format(Object value, StringBuffer toAppendTo,
            FieldPosition fieldPosition) {
        if (value == null) 
            return toAppendTo.append("");
            
        else if (value instanceof String) {
            if (values != null) {
                // The string is parsed as an index shifted by offset, so with offset 1, "2" maps
                // to values[1]. Values out of range or non-numeric strings throw.
                return toAppendTo.append(values[Integer.parseInt((String)value)-this.offset]);
            }
            else 
                return toAppendTo.append((String)value);
        } else {
            // for time being all other values are converted to string).
            String text = value.toString();
            if (text == null)
                return toAppendTo.append("");
            else
                return toAppendTo.append(text);

        }
    }

    /**
     * @param text string to parse
     * @param pos ParsePosition
     */
    @Override
    public Object parseObject(String text, ParsePosition pos) {
        if (text != null) pos.setIndex(text.length());
        return text;
    }

    /**
     * Getter for values
     * @return String[]
     */
    public String[] getValues() {
        // This returns the internal array itself, not a copy.
        return values;
    }

    /**
     * Getter for offset
     * @return int offset
     */
    public int getOffset() {
        return offset;
    }

}
