/*
 * Grouped number type that changes only the display name, keeping the formatting setup of
 * SubNumberGrouped.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberGroupedUnsigned extends SubNumberGrouped {

  public SubNumberGroupedUnsigned() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberGroupedUnsigned(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    // Runs after super(...), so this name replaces whatever the parent chain set.
    name = "Unsigned Float Number";
  }

}
