package unnamed;

import java.text.FieldPosition;
import java.text.ParsePosition;

/**
 * Alternative version of ToolYesNoFormat.
 */
public class ToolYesNoAltFormat extends java.text.Format {

    /**
     * Passed straight to Messages.getString. It may be null.
     */
    private String toolId;

    /**
     * Constructs an alternative ToolYesNo Format object with the specified toolId.
     * 
     * @param toolId
     */
    public ToolYesNoAltFormat(String toolId) {
        this.toolId = toolId;
    }

    /*
     * Overrides the format method. Accepts Y and N string symbols and formats
     * them as the tool's Yes/No text; other strings are appended unchanged.
     * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
     * java.text.FieldPosition)
     */
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
            FieldPosition pos) {
        // Null appends nothing. A non-String value appends its toString(), and any other string
        // such as "y" or "YES" is appended as it is.
        if (obj == null) {
            return toAppendTo.append("");
        }
        if (!(obj instanceof String)) {
            return toAppendTo.append(obj.toString());
        }

        String numObj = (String) obj;
        // Only the exact upper-case codes match, because equals is case-sensitive.
        if (numObj.equals("Y")) {
            return toAppendTo.append(ResourceBundleRegistry.getString(toolId, "YES"));
        }
        if (numObj.equals("N")) {
            return toAppendTo.append(ResourceBundleRegistry.getString(toolId, "NO"));
        }

        return toAppendTo.append(numObj);
    }

    /*
     * @see java.text.Format#parseObject(java.lang.String,
     * java.text.ParsePosition)
     */
    public Object parseObject(String source, ParsePosition pos) {
        // Returns the source unchanged, with pos moved to its end. The return value is therefore not a
        // parse of Y or N back into a code.
        if (source != null) pos.setIndex(source.length());
        return source;
    }

}
