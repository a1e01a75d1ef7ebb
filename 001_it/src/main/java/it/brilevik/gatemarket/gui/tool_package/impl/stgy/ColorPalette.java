package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParseException;

/**
 * The number format of a nullable LongSpinner: its null marker shows as an empty field, and an
 * empty field is read as the marker.
 */
class ColorPalette extends DecimalFormat {
    private final long nullValue;

    ColorPalette(long nullValue) {
        super("#");
        setParseIntegerOnly(true);
        this.nullValue = nullValue;
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        return number == nullValue ? toAppendTo : super.format(number, toAppendTo, pos);
    }

    @Override
    public Object parseObject(String source) throws ParseException {
        return source.trim().length() == 0 ? Long.valueOf(nullValue) : super.parseObject(source.trim());
    }
}
