/*
 * Timestamp type that formats in two steps: the parent's format, then a per-instance
 * TimeStampFormat built with the flag true.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.TimeStampFormat;

public class SubTimeStampDate extends TypeTimeStamp {

  /**
   * Format object for formatting timestamp
   */
  protected TimeStampFormat timeStampFormat = new TimeStampFormat(11, true);

  public SubTimeStampDate() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubTimeStampDate(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  @Override
  public Format getFormat() {
    return timeStampFormat;
  }

  @Override
  public String format(Object field) {
    // Passes the string from TypeTimeStamp.format to getFormat(), so a subclass that overrides
    // getFormat changes the second step.
    return getFormat().format(super.format(field));
  }

}
