/*
 * Textual set type whose element format is looked up by TypeString's class name at bind time.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.IdentifiedValue;
import unnamed.FormatFactory;

public class SubSetString extends TypeSet {

  public SubSetString() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubSetString(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    setTextual(true);
    setNumeric(false);
  }

  @Override
  public void bindReference(FormatFactory formatFactory) {
    IdentifiedValue reference = formatFactory.findByClassName(TypeString.class.getName());
    // Appends " of " plus the reference name, so each call adds the suffix again; a null lookup
    // result would throw here.
    name += " of " + reference.getName();
    setReference(reference);
  }

}
