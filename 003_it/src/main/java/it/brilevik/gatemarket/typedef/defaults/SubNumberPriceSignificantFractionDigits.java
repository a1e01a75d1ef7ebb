/*
 * Price type whose formatter sets no fraction-digit bounds and turns grouping off; the rest comes
 * from SubNumberPrice.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.NumberCellFormatter;

public class SubNumberPriceSignificantFractionDigits  extends SubNumberPrice {

  public SubNumberPriceSignificantFractionDigits() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberPriceSignificantFractionDigits(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  @Override
  public Format getFormat() {
    // Uses the constructor without digit bounds, so the digit count is left to
    // NumberCellFormatter; a new instance is built on each call.
    NumberCellFormatter  formatter = new NumberCellFormatter(this);
    formatter.setGroupingUsed(false);
    return formatter;
  }

}
