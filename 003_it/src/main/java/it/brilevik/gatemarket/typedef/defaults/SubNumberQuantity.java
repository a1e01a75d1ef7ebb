/*
 * Number type for quantities that turns on the inherited formatted flag.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberQuantity extends TypeNumber {

  public SubNumberQuantity() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberQuantity(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    formatted = true;
  }

}
