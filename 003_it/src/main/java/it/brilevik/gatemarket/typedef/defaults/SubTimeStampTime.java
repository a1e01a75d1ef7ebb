/*
 * Timestamp type like SubTimeStampDate, but its per-instance TimeStampFormat is built with the
 * flag false.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.TimeStampFormat;

public class SubTimeStampTime extends TypeTimeStamp{

  /**
   * Differs from SubTimeStampDate's format only in the boolean argument.
   */
  protected TimeStampFormat timeStampFormat = new TimeStampFormat(11, false);

  public SubTimeStampTime(){
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubTimeStampTime(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  @Override
  public Format getFormat(){
    return timeStampFormat;
  }

  @Override
  public String format(Object field){
    // The parent's string result is formatted again by getFormat().
    return getFormat().format(super.format(field));
  }

}
