/*
 * Number type that explicitly clears the inherited formatted flag, whatever TypeNumber sets.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberUnformatted extends TypeNumber {

  public SubNumberUnformatted() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubNumberUnformatted(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    formatted = false;
  }

}
