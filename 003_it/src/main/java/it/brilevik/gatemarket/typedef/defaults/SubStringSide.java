/*
 * Market side type named "Side" that shares one static SideFormat for both getFormat and format.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.SideFormat;

public class SubStringSide extends TypeString {

  /**
   * Format object for market side.
   */
  public static SideFormat sideFormat;

  public SubStringSide() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringSide(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Side";

    // Created by the first constructed instance and reused by all later ones.
    if (sideFormat == null) {
      sideFormat = new SideFormat();
    }
  }

  @Override
  public Format getFormat() {
    return sideFormat;
  }

  @Override
  public String format(Object field) {
    // Non-String values, including null, return null instead of being formatted.
    if (!(field instanceof String)) {
      return null;
    }

    // Uses the same shared format that getFormat returns.
    return sideFormat.format(field);
  }

}
