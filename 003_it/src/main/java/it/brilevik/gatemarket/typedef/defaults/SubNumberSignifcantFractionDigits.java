/*
 * Plain number type whose formatter sets no fraction-digit bounds and turns grouping off, built
 * anew on each call.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.NumberCellFormatter;

public class SubNumberSignifcantFractionDigits extends TypeNumber {

  public SubNumberSignifcantFractionDigits() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberSignifcantFractionDigits(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  @Override
  public Format getFormat() {
	// Without digit bounds, the fraction digits depend on NumberCellFormatter alone.
	NumberCellFormatter  formatter = new NumberCellFormatter(this);
	formatter.setGroupingUsed(false);
	return formatter;
  }

}
