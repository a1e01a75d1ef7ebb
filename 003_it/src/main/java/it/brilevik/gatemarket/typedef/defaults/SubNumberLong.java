/*
 * Number type named "Long Number" that turns on the inherited formatted flag.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberLong extends TypeNumber {

  public SubNumberLong() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberLong(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Long Number";
    formatted = true;
  }
}
