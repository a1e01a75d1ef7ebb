/*
 * Textual set type in the instrument category; binding points it at the TypeString format and
 * fixes its name.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.IdentifiedValue;
import unnamed.FormatFactory;
import unnamed.Constants;

public class SubSetInstrument extends TypeSet {

  public SubSetInstrument() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubSetInstrument(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    // The category is set in the constructor, before any binding.
    setCategory(Constants.INSTRUMENT);
    setTextual(true);
    setNumeric(false);
  }

  @Override
  public void bindReference(FormatFactory formatFactory) {
    // The reference is looked up by TypeString's class name.
    IdentifiedValue reference = formatFactory.findByClassName(TypeString.class.getName());
    // Unlike the other set types, this replaces the name instead of appending " of " plus the
    // reference name.
    name = "Instrument";
    setReference(reference);
  }


}
