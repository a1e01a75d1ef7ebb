/*
 * Price type whose values display with a fixed three fraction digits and no grouping; other
 * behaviour comes from SubNumberPrice.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.NumberCellFormatter;

public class SubNumberPriceRounded  extends SubNumberPrice {

  /**
   * Used as both the minimum and the maximum fraction digits.
   */
  private static final int DECIMALS = 3;

  public SubNumberPriceRounded() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberPriceRounded(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  /**
   * Formatter with a fixed number of fraction digits.
   */
  @Override
  public Format getFormat() {
    // Built fresh on each call; with both bounds at 3, every value shows exactly three fraction
    // digits.
    NumberCellFormatter  formatter = new NumberCellFormatter(this, DECIMALS ,DECIMALS);
    // Disables digit grouping so no thousands separators appear.
    formatter.setGroupingUsed(false);
    return formatter;
  }

}
