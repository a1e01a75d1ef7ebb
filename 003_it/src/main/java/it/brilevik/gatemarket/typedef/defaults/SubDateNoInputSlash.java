package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date type that reads compact dates and writes dates with slashes.
 */
public class SubDateNoInputSlash extends TypeDate {

  /**
   * Date format object to parse compact dates strings
   */
  public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

  /**
   * Date format object for outputting slash date strings.
   */
  public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");

  /**
   * Date format object for outputting date strings
   */
  protected static Format dateFormat = new HeaderGroup();

  public SubDateNoInputSlash() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubDateNoInputSlash(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  /**
   * Returns format object
   */
  @Override
  public Format getFormat() {
    return dateFormat;
  }

  /**
   * Output uses the slash pattern, not the format object returned by getFormat.
   */
  @Override
  public String format(Object obj) {
    // Anything that is not a Date, including null, gives null instead of an exception.
    if (!(obj instanceof Date)) {
      return null;
    }

    // Shared static SimpleDateFormat, which is not synchronized across threads; for example,
    // 2024-03-05 prints as "2024/03/05".
    return slashDateFormat.format(obj);
  }

}
