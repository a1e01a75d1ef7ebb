/*
 * Path type that keeps SubStringPath's format and changes only the name.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringInstrType extends SubStringPath {

  public SubStringInstrType(){
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringInstrType(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    // Replaces the "Path" name set by the parent.
    name = "Instrument Type";

  }

}
