/*
 * String type that differs from TypeString only in reporting the inherited centre alignment.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringCenteredAligment extends TypeString {

  public SubStringCenteredAligment() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringCenteredAligment(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
  }

  @Override
  public Integer getAlignment() {
    // The centerAlignment value is inherited from the parent type.
    return centerAlignment;
  }

}
