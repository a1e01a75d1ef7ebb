/*
 * Numeric field type with grouping turned off, whose formatter is a fresh ZeroBlankFormat created
 * on every getFormatter call.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeNumber;

import java.text.Format;

import unnamed.ZeroBlankFormat;

public class OrigTradeNumberField extends TypeNumber {

  /** costruttore di default */
  public OrigTradeNumberField() {
    this(Integer.valueOf(2),Integer.valueOf(101));
  }

  public OrigTradeNumberField(Integer displayLen, Integer ordinal) {
    super(displayLen ,ordinal);
    super.name = "OrigTradeNumber";
    super.groupingUsed = false;

  }

  @Override
  public Format getFormatter() {
    return new ZeroBlankFormat();
  }

  @Override
  public String formatValue(Object value) {
    if (!(value instanceof java.lang.String)) {
      return null;
    }
    String s = (String) value;
    // Going through getFormatter means each call formats with a new ZeroBlankFormat; values that
    // are not Strings, null included, return null before that point.
    return this.getFormatter().format(s);
 }
}
