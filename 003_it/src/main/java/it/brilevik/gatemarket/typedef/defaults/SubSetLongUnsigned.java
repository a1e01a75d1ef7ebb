/*
 * Numeric set type whose element format is looked up by class name as SubNumberLongUnsigned when
 * bindReference is called.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.IdentifiedValue;
import unnamed.FormatFactory;

public class SubSetLongUnsigned  extends TypeSet {

  public SubSetLongUnsigned() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubSetLongUnsigned(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    setTextual(false);
    setNumeric(true);
  }

  @Override
  public void bindReference(FormatFactory formatFactory) {
    // A null result from the lookup would throw NullPointerException on the next line.
    IdentifiedValue reference = formatFactory.findByClassName(SubNumberLongUnsigned.class.getName());
    // Appends to the current name, so repeated calls stack the suffix.
    name += " of " + reference.getName();
    setReference(reference);
  }

}
