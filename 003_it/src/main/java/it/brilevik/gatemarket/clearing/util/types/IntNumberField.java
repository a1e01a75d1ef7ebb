/*
 * Numeric field type with grouping turned on, whose formatter is a fresh IntegerFormat built on
 * every getFormatter call.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeNumber;

import java.text.Format;

import unnamed.IntegerFormat;

public class IntNumberField extends TypeNumber {

  /** costruttore di default */
  public IntNumberField() {
    this(Integer.valueOf(2),Integer.valueOf(100));
  }

  public IntNumberField(Integer displayLen, Integer ordinal) {
    super(displayLen, ordinal);
    super.name = "Int Number";
    super.groupingUsed = true;
  }

  @Override
  public Format getFormatter() {
    return new IntegerFormat();
  }

  @Override
  public String formatValue(Object value) {
    if (!(value instanceof java.lang.String)) {
      return null;
    }
    String s = (String) value;
    // Because formatValue goes through getFormatter, each call formats with a new IntegerFormat;
    // non-String values, null included, give null.
    return this.getFormatter().format(s);
 }
}
