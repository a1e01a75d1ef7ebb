/*
 * Number type for prices that turns on the inherited formatted flag.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberPrice extends TypeNumber {

  public SubNumberPrice() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberPrice(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    formatted = true;
  }
}
