/*
 * Long number type that changes only the display name, keeping the setup of SubNumberLong.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberLongUnsigned extends SubNumberLong {

  public SubNumberLongUnsigned() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberLongUnsigned(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    // Assigned after super(...), so it replaces "Long Number".
    name = "Unsigned Long Number";
  }
}
