/*
 * String field type for open/close values: the constructors set the display name and create one
 * OpenCloseFormat, which getFormatter returns and formatValue applies to String input.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.text.Format;

import unnamed.OpenCloseFormat;

public class OpenCloseField extends TypeString {
  protected OpenCloseFormat openCloseFormat ;

  /** costruttore di default */
  public OpenCloseField() {
    this(Integer.valueOf(1),Integer.valueOf(103));
  }

  public OpenCloseField(Integer displayLen, Integer ordinal) {
    super( displayLen ,ordinal);
    super.name = "Open Close";
    openCloseFormat = new OpenCloseFormat();
  }

  @Override
  public Format getFormatter() {

    return openCloseFormat;
  }

  @Override
  public String formatValue(Object value) {
    // Non-String values, null included, give null and skip the OpenCloseFormat entirely.
    if (!(value instanceof java.lang.String)) {
      return null;
    }
    String s = (String)value;
    return openCloseFormat.format(s);
  }
}
