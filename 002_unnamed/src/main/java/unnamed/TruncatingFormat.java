package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Format which truncates an input string when converting to a string.
 * Input parameters specify whether to cut before or after the cutting index.
 */
public class TruncatingFormat extends Format {

    private int cuttingIndex;
    private boolean cutBeforeIndex;

    /**
     * Creates a truncating formatter instance.
     *
     * @param cuttingIndex position at which to cut the string
     * @param cutBeforeIndex if <tt>true</tt>, the string will be cut up to the cuttingIndex;
     * if <tt>false</tt>, the string will be cut from the cuttingIndex to the end
     *
     */
    public TruncatingFormat (int cuttingIndex, boolean cutBeforeIndex) {
        this.cuttingIndex = cuttingIndex;
        this.cutBeforeIndex = cutBeforeIndex;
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

        if (obj == null) {
            return toAppendTo.append("");
        }

        if (obj instanceof String) {
            String str = (String)obj;

            // Cuts only when the index leaves a non-empty piece: a prefix needs 0 < index <=
            // length, a suffix needs 0 <= index < length. Example: "ABCDE" with index 2 gives "AB"
            // or "CDE"; with index 9 the string is left whole.
            if ((cutBeforeIndex && cuttingIndex > 0 && cuttingIndex <= str.length()) ||
                (!cutBeforeIndex && cuttingIndex >= 0 && cuttingIndex < str.length())) {
                if (cutBeforeIndex) {
                    return toAppendTo.append(str.substring(0, cuttingIndex));
                }
                else {
                    return toAppendTo.append(str.substring(cuttingIndex));
                }
            }
            // Out of range indexes, including negative ones, leave the string untouched instead of
            // throwing.
            return toAppendTo.append(str);
        }

        // Non-string objects are never truncated.
        String str = obj.toString();
        if (str == null) {
            return toAppendTo.append("");
        }
        return toAppendTo.append(str);
    }


    /**
     * Satifies the <tt>Format</tt> interface
     *
     * @param text Source text string
     * @param pos Parsing position
     * @return The unparsed <tt>text</tt>
     */
    @Override
    public Object parseObject (String text, ParsePosition pos) {
        if (text != null) pos.setIndex(text.length());
        return text;
    }

}
