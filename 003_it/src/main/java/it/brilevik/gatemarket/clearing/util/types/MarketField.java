/*
 * String field type for market values: the constructors set the display name and create one
 * StorageNameFormat, which getFormatter returns and formatValue applies to String input.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.text.Format;

import unnamed.StorageNameFormat;

public class MarketField extends TypeString {

  protected StorageNameFormat storageNameFormat;

  /** costruttore di default */
  public MarketField() {

    this(Integer.valueOf(1),Integer.valueOf(100));
  }

  public MarketField(Integer displayLen, Integer ordinal) {
    super( displayLen ,ordinal);
    super.name = "Market Field";
    storageNameFormat = new StorageNameFormat();
  }

  @Override
  public Format getFormatter() {
    return storageNameFormat;
  }

  @Override
  public String formatValue(Object value) {
    // A value that is not a String, null included, returns null rather than being passed to the
    // StorageNameFormat.
    if (!(value instanceof java.lang.String)) {
      return null;
    }
    String s = (String)value;
    return storageNameFormat.format(s);

  }

}
