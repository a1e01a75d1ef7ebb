/*
 * String field type for give-out status values: the constructors set the display name and create
 * one ActiveStatusFormat, which getFormatter exposes and formatValue applies to String input.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.text.Format;

import unnamed.ActiveStatusFormat;

public class GiveOutStatusField extends TypeString {

  protected ActiveStatusFormat activeStatusFormat;

  /** costruttore di default */
  public GiveOutStatusField() {
    // The default constructor delegates with display length 1 and ordinal 102.
    this(Integer.valueOf(1),Integer.valueOf(102));
  }

  public GiveOutStatusField(Integer displayLen, Integer ordinal) {
    super( displayLen ,ordinal);
    super.name = "GiveOut Status";
    activeStatusFormat = new ActiveStatusFormat();
  }

  @Override
  public Format getFormatter() {
    return activeStatusFormat;
  }

  @Override
  public String formatValue(Object value) {
    // Non-String values, null included, return null instead of being handed to the format.
    if (!(value instanceof java.lang.String)) {
      return null;
    }
    String s = (String)value;
    return activeStatusFormat.format(s);
 }
}
