/*
 * Text format for FormattableValue: output is the display name, and parsing hands back the raw
 * input as a String.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats a FormattableValue by its display name; parsing returns the source text.
 *
 */
public class ValueFormat extends Format
{
    @Override
    public StringBuffer format(Object value, StringBuffer dest, FieldPosition position) {
        // Null appends nothing; a non-null value that is not a FormattableValue fails the cast.
        if (value==null) return dest.append("");
        return dest.append(((FormattableValue) value).getDisplayName());
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        // Consuming the whole source marks the parse as successful, so Format.parseObject(String)
        // returns the text instead of throwing.
        pos.setIndex(source.length());
        return source;
    }
}
