/*
 * Number type for yields that turns on the inherited formatted flag.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberYield extends TypeNumber {

  public SubNumberYield() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberYield(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    formatted = true;
  }
}
