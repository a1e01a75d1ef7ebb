/*
 * Number type whose constructor turns on the inherited formatted flag; the no-argument constructor
 * passes -1 for both lengths.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberGrouped extends TypeNumber {

  public SubNumberGrouped() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberGrouped(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    formatted = true;
  }
}
