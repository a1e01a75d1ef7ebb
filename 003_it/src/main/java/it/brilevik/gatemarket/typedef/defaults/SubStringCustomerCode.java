/*
 * String type that only sets the display name to "Customer Code".
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringCustomerCode extends TypeString {

  public SubStringCustomerCode() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringCustomerCode(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Customer Code";
  }

}
