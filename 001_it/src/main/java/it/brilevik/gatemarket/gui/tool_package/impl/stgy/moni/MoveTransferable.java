/*
 * Carries a Long through a Swing data transfer. It offers the value both as plain text and as the
 * Long itself under a custom flavor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class MoveTransferable
  implements Transferable {
	private Long value;
  /**
   * The representation class is Long, and the human-readable name is "move to".
   */
  public static final DataFlavor MOVE_FLAVOR = new DataFlavor(Long.class, "move to");
  public DataFlavor[] flavors = {DataFlavor.stringFlavor, MOVE_FLAVOR};

  public MoveTransferable(Long value) {
    this.value = value;
  }

  public Long getValue() {
    return this.value;
  }
  
  /**
   * Returns the field array itself, so a caller that changes it changes what is offered.
   */
  public synchronized DataFlavor[] getTransferDataFlavors() {
    return this.flavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
  	DataFlavor[] arr = this.flavors;
    for (int i = 0; i < arr.length; ++i)
      if (arr[i].equals(flavor)) {
        return true;
      }
    return false;
  }

  /**
   * The string flavor yields value.toString() and MOVE_FLAVOR yields the Long; any other flavor
   * throws UnsupportedFlavorException.
   */
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (DataFlavor.stringFlavor.equals(flavor)) {
      return this.value.toString();
    }
    if (MOVE_FLAVOR.equals(flavor)) {
      return this.value;
    }
    throw new UnsupportedFlavorException(flavor);
  }
}
