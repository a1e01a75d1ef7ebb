/*
 * String field type for take-up status: the constructors set the display name and create one
 * ActiveInactiveFormat, which getFormatter returns and formatValue applies to String input.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.text.Format;

import unnamed.ActiveInactiveFormat;

public class TakeUpStatusField extends TypeString {
  protected ActiveInactiveFormat activeInactiveFormat;

  /** costruttore di default */
  public TakeUpStatusField() {
    // The default constructor delegates with display length 1 and ordinal 106.
    this(Integer.valueOf(1),Integer.valueOf(106));
  }

  public TakeUpStatusField(Integer displayLen, Integer ordinal) {
    super( displayLen ,ordinal);
    super.name = "GiveOut Status";
    activeInactiveFormat = new ActiveInactiveFormat();
  }

  @Override
  public Format getFormatter() {
    return activeInactiveFormat;
  }

  @Override
  public String formatValue(Object value) {
    if (!(value instanceof java.lang.String)) {
      // Non-String values, null included, give null rather than being passed to the format.
      return null;
    }
    String s = (String)value;
    return activeInactiveFormat.format(s);
 }
}
