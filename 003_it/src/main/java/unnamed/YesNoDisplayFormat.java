/*
 * Displays the codes Y and N as the tool's localized YES and NO texts and passes every other value
 * through. Null formats to nothing, non-strings use toString, and parsing returns its input
 * unchanged.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class YesNoDisplayFormat extends Format {
    private String toolId;

    public YesNoDisplayFormat( String toolId ) {
        this.toolId  = toolId;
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
		// Matching is exact and case-sensitive, so "y" or "Yes" are appended just as given.
		if( str.equals("Y") ) {
            return toAppendTo.append( ResourceBundleRegistry.getString( toolId, "YES" ) );
        }else if( str.equals("N") ) {
            return toAppendTo.append( ResourceBundleRegistry.getString( toolId, "NO" ) );
        }

        return toAppendTo.append(str);
	}

    @Override
    public Object parseObject( String source, ParsePosition pos ){
        // Nothing is converted back, so a displayed YES text parses to itself rather than to "Y".
        // A null source leaves the position where it was.
        if (source != null) pos.setIndex(source.length());
        return source;
    }

}
