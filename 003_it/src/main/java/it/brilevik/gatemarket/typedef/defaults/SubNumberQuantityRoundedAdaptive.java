/*
 * Quantity type that inherits DECIMALS but lets the fraction part shrink: values show from zero up
 * to one fraction digit, with no grouping.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.NumberCellFormatter;

public class SubNumberQuantityRoundedAdaptive  extends SubNumberQuantityRounded {

  public SubNumberQuantityRoundedAdaptive() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberQuantityRoundedAdaptive(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  /**
   * Formatter with zero up to DECIMALS fraction digits.
   */
  @Override
  public Format getFormat() {
	  // The minimum is 0 and the maximum is DECIMALS (1), so a whole value such as 5.0 can show as
	  // "5", and no value shows more than one digit.
	  NumberCellFormatter  formatter = new NumberCellFormatter(this, 0, DECIMALS );
	  formatter.setGroupingUsed(false);
	  return formatter;
	}

}
