/*
 * Numeric set type whose element format is looked up by class name as SubNumberGroupedUnsigned
 * when bindReference is called.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.IdentifiedValue;
import unnamed.FormatFactory;

public class SubSetFloatUnsigned extends TypeSet {

  public SubSetFloatUnsigned() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubSetFloatUnsigned(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    // Marks the set as numeric rather than textual.
    setTextual(false);
    setNumeric(true);
  }

  @Override
  public void bindReference(FormatFactory formatFactory) {
    // A null result from the lookup would throw NullPointerException on the next line.
    IdentifiedValue reference = formatFactory.findByClassName(SubNumberGroupedUnsigned.class.getName());
    // Appends to the current name, so each call adds the suffix again.
    name += " of " + reference.getName();
    setReference(reference);
  }

}
