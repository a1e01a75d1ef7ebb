/*
 * Shows Y and N as the tool's localized YES and NO texts, and leaves every other string as it is.
 * A null value appends nothing, and a non-string appends its toString.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class YesNoTextFormat extends Format {
    private String toolId;

    public YesNoTextFormat( String toolId ) {
        this.toolId  =toolId;
    }

    @Override
    public StringBuffer format( Object obj, StringBuffer toAppendTo, FieldPosition pos ){
        if( obj == null ) {
            return toAppendTo.append("");
        }

        if( !(obj instanceof String) ) {
            return toAppendTo.append(obj.toString());
        }

        String str = (String)obj;
        // The comparison is exact and case-sensitive. For example, "N" becomes the NO text, while
        // "n" is appended unchanged.
        if( str.equals("Y") ) {
            return toAppendTo.append( ResourceBundleRegistry.getString( toolId, "YES" ) );
        }else if( str.equals("N") ) {
            return toAppendTo.append( ResourceBundleRegistry.getString( toolId, "NO" ) );
        }

        return toAppendTo.append(str);
    }

    @Override
    public Object parseObject( String source, ParsePosition pos ){
        // Returns the input as is, with the parse position moved to its end.
        if (source != null) pos.setIndex(source.length());
        // Nothing maps back to the codes, so parsing the localized NO text returns that text, not
        // "N".
        return source;
    }

}
