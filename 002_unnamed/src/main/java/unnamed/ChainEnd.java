/*
 * Marker object with no payload. Every ChainEnd equals every other, and toString is fixed. Its
 * byte form is empty: writeTo appends nothing and readFrom returns the start offset unchanged.
 */
package unnamed;

import java.io.Serializable;

public class ChainEnd
    implements Serializable, ByteReference {

  private static final long serialVersionUID = -719166313285117822L;

  /**
   * Static, so setReference on any instance changes the value that every instance returns.
   */
  private static transient Byte reference;

  private static final String TOSTRING = "chain-end";

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (object instanceof ChainEnd) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return TOSTRING;
  }

  public void setReference(Byte reference) {
    this.reference = reference;
  }

  public Byte getReference() {
    return reference;
  }
  
  public void writeTo(StringBuffer buffer, int dicty) {
  }
  
  public int readFrom(String dumpy, int floppy, int slim) {
    return floppy;
  }
}
