/*
 * Turns the single-letter codes Y and N into the tool-scoped YES and NO resource texts and appends
 * any other string untouched. Null appends nothing, and other objects append their toString.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class YesNoFormat extends Format {
    private String toolId;

    public YesNoFormat( String toolId ) {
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
        // Only the exact strings "Y" and "N" are translated. Lower-case or longer values such as
        // "yes" reach the final append unchanged.
        if( str.equals("Y") ) {
            return toAppendTo.append( ResourceBundleRegistry.getString( toolId, "YES" ) );
        }else if( str.equals("N") ) {
            return toAppendTo.append( ResourceBundleRegistry.getString( toolId, "NO" ) );
        }

        return toAppendTo.append(str);
    }

    @Override
    public Object parseObject( String source, ParsePosition pos ){
        // Parsing returns the input untouched, with the parse position moved to its end.
        if (source != null) pos.setIndex(source.length());
        // Since parsing is an identity step, a localized YES shown by format parses back to
        // itself, not to "Y".
        return source;
    }

}
