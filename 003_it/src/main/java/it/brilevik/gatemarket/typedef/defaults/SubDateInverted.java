package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * Date type whose output comes from the shared inverted format object.
 */
public class SubDateInverted  extends TypeDate {

  /**
   * Date format object to parse slash dates strings
   */
  protected static SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");

  /**
   * Date format object for outputting slash date strings.
   */
  protected static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");

  /**
   * Date format object for outputting date strings
   */
  protected static Format dateFormat = new InvertedDateFormat();

  /**
   * A length of -1 is passed for both the result and the field, as in every type in this package.
   */
  public SubDateInverted() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubDateInverted(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  /**
   * Returns the format object
   */
  @Override
  public Format getFormat() {
    // The same static format instance is returned to every caller and is shared by all instances.
    return dateFormat;
  }

}
