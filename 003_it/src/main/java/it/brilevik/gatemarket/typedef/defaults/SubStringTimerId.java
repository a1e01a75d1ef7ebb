/*
 * String type that only sets the display name to "Timer Identifier".
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringTimerId  extends TypeString {

  public SubStringTimerId() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringTimerId(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Timer Identifier";
  }

}
