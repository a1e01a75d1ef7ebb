/*
 * Boolean type named "Boolean" that shares one static BooleanFormat across all instances for both
 * getFormat and format.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.BooleanFormat;

public class SubStringBoolean extends TypeString {

  /**
   * Format object to format boolean
   */
  public static BooleanFormat booleanFormat;

  public SubStringBoolean() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringBoolean(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Boolean";

    // Only the first constructed instance creates the format; later instances reuse it.
    if (booleanFormat == null) {
      booleanFormat = new BooleanFormat();
    }
  }

  @Override
  public Format getFormat() {
    return booleanFormat;
  }

  @Override
  public String format(Object field) {
    // Only String values are formatted; any other value, even Boolean.TRUE or null, returns null.
    if (!(field instanceof String)) {
      return null;
    }

    // Uses the shared static format, the same object getFormat returns.
    return booleanFormat.format(field);
  }

}
