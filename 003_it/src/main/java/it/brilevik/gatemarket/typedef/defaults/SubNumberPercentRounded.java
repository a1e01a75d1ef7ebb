/*
 * Price type whose values display with a fixed two fraction digits and no grouping; the rest of
 * its behaviour comes from SubNumberPrice.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.NumberCellFormatter;

public class SubNumberPercentRounded extends SubNumberPrice {

  /**
   * Passed as both the minimum and the maximum fraction digits.
   */
  private static final int DECIMALS = 2;

  public SubNumberPercentRounded() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberPercentRounded(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  /**
   * Formatter with a fixed number of fraction digits.
   */
  @Override
  public Format getFormat() {
    // A new formatter is built on each call, so callers never share one instance; equal bounds of
    // 2 give every value exactly two fraction digits.
    NumberCellFormatter  formatter = new NumberCellFormatter(this, DECIMALS ,DECIMALS);
    // Turns off digit grouping, so no thousands separators appear.
    formatter.setGroupingUsed(false);
    return formatter;
  }

}
