/*
 * Quantity type whose values display with a fixed one fraction digit and no grouping.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.NumberCellFormatter;

public class SubNumberQuantityRounded  extends SubNumberQuantity {

  /**
   * Protected so SubNumberQuantityRoundedAdaptive can reuse it as its maximum.
   */
  protected static final int DECIMALS = 1;

  public SubNumberQuantityRounded() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberQuantityRounded(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  /**
   * Formatter with a fixed number of fraction digits.
   */
  @Override
  public Format getFormat() {
    // Built fresh on each call; because both bounds are 1, every value shows exactly one fraction
    // digit.
    NumberCellFormatter  formatter = new NumberCellFormatter(this, DECIMALS ,DECIMALS);
    // Grouping is disabled, so no thousands separators appear.
    formatter.setGroupingUsed(false);
    return formatter;
  }

}
