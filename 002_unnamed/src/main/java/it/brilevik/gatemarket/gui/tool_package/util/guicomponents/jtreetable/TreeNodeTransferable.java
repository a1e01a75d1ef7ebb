/*
 * Wraps one TreeSerializable node for drag-and-drop or clipboard transfer in two flavors: the same
 * object within this JVM, or a LocalObjectInputStream whose readObject yields the node.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TreeNodeTransferable implements ClipboardOwner, Transferable 
{
  public static DataFlavor localFlavor = null, serializedFlavor = null;
  private static Class clazz = TreeSerializable.class;
  static {
    // If building a flavor fails, the stack trace is printed and that flavor stays null.
    try {
      localFlavor = new DataFlavor(
        DataFlavor.javaJVMLocalObjectMimeType + "; class=" 
          + clazz.getName(), "local");
      serializedFlavor = new DataFlavor(
        DataFlavor.javaSerializedObjectMimeType + "; class=" 
          + clazz.getName(), "remote");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private TreeSerializable node;

  public TreeNodeTransferable(TreeSerializable root) 
  {
    this.node = root;
  }

  public Object getTransferData(DataFlavor flavor) 
	throws UnsupportedFlavorException, IOException 
  {
    if (flavor.equals(localFlavor)) {
      return node;
    }
    if (flavor.equals(serializedFlavor)) {
      // The stream reads no bytes; its readObject simply returns this node.
      return new LocalObjectInputStream(node);
    }

    // Any other flavor is rejected.
    throw new UnsupportedFlavorException(flavor);
  }

  public void lostOwnership(Clipboard clipboard, Transferable contents) 
  {
  }

  public DataFlavor[] getTransferDataFlavors() 
  {
    // The local flavor is listed first, so it is the preferred one.
    return new DataFlavor[] {localFlavor, serializedFlavor};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) 
  {
    return (flavor.equals(localFlavor) || flavor.equals(serializedFlavor));
  }
}
