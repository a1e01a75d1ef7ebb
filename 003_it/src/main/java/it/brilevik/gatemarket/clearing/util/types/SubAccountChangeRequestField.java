/*
 * String field type for sub-account change requests: the constructors set the display name and
 * create one SubAccChangeFormat, which getFormatter returns and formatValue applies to String
 * input.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.text.Format;

import unnamed.SubAccChangeFormat;

public class SubAccountChangeRequestField extends TypeString {
  protected SubAccChangeFormat subAccChangeFormat ;

  /** costruttore di default */
  public SubAccountChangeRequestField() {
    // The default constructor delegates with display length 1 and ordinal 104.
    this(Integer.valueOf(1),Integer.valueOf(104));
  }

  public SubAccountChangeRequestField(Integer displayLen, Integer ordinal) {
    super( displayLen ,ordinal);
    super.name = "GiveOut Status";
    subAccChangeFormat = new SubAccChangeFormat();
  }

  @Override
  public Format getFormatter() {
    return subAccChangeFormat;
  }

  @Override
  public String formatValue(Object value) {
    if (!(value instanceof java.lang.String)) {
      // Non-String values, null included, yield null without reaching the format.
      return null;
    }
    String s = (String)value;
    return subAccChangeFormat.format(s);
  }
}
