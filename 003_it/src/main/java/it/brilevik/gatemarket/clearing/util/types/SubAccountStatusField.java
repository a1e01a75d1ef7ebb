/*
 * String field type for sub-account status: the constructors set the display name and create one
 * SubAccStatusFormat, which getFormatter returns and formatValue applies to String input.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.text.Format;

import unnamed.SubAccStatusFormat;

public class SubAccountStatusField extends TypeString{
   protected SubAccStatusFormat subAccStatusFormat ;

  /** costruttore di default */
  public SubAccountStatusField() {
    // The default constructor delegates with display length 1 and ordinal 105.
    this(Integer.valueOf(1),Integer.valueOf(105));
  }

  public SubAccountStatusField(Integer displayLen, Integer ordinal) {
    super( displayLen ,ordinal);
    super.name = "GiveOut Status";
    subAccStatusFormat = new SubAccStatusFormat();
  }

  @Override
  public Format getFormatter() {
    return subAccStatusFormat;
  }

  @Override
  public String formatValue(Object value) {
    if (!(value instanceof java.lang.String)) {
      // Non-String values, null included, return null without touching the format.
      return null;
    }
    String s = (String)value;
    return subAccStatusFormat.format(s);
  }


}
