/*
 * Quantity type whose formatter sets no fraction-digit bounds and turns grouping off; the rest
 * comes from SubNumberQuantity.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.NumberCellFormatter;

public class SubNumberQuantitySignificantFractiontDigits  extends SubNumberQuantity {

  public SubNumberQuantitySignificantFractiontDigits() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberQuantitySignificantFractiontDigits(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  @Override
  public Format getFormat() {
	  // Uses the constructor without digit bounds, leaving the digit count to NumberCellFormatter;
	  // a new instance is built on each call.
	  NumberCellFormatter  formatter = new NumberCellFormatter(this);
	  formatter.setGroupingUsed(false);
	  return formatter;
  }
}
