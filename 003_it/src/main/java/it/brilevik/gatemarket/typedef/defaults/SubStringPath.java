/*
 * String type named "Path" whose format and format(Object) both use a PathFormat created for this
 * instance.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.PathFormat;

public class SubStringPath extends TypeString {

  /**
   * Format object for path
   */
  protected PathFormat pathFormat;

  public SubStringPath() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringPath(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Path";
    // Each instance gets its own format, unlike the shared static formats of the sibling string
    // types.
    pathFormat = new PathFormat();
  }

  @Override
  public Format getFormat() {
    return pathFormat;
  }

  @Override
  public String format(Object field) {
    // Returns null for any non-String value, including null.
    if (!(field instanceof String)) {
      return null;
    }

    return pathFormat.format(field);
  }

}
