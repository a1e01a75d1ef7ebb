package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.StringReader;
import java.util.Map;

import javax.swing.JComponent;

/**
 * This class implements a Transferable that represents instructions.
 */
public class InstructionTransferable implements ClipboardOwner, Transferable {

  // --------------------- Interface ClipboardOwner ---------------------

  /**
   * This method is invoked by the clipboard when the contents are no longer
   * owned by this object. No need to do anything here.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
      // do nothing
  }
  // ------------------- Interface transferable ---------------------------
  
  /**
   * This method returns the data of this object in a specified format. The
   * formats can be String, Reader or Instruction.
   */
  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException {
      // The text is read from the instructions for every supported flavor, including the object
      // flavor.
      if (isDataFlavorSupported(flavor)) {
          String txt = instructions.getText();
          if (flavor.equals(supportedFlavors[STRINGindx])) {
              // Return a String
              return txt;
          } else if (flavor.equals(supportedFlavors[READERindx])) {
              // Return a StringReader
              return new StringReader(txt == null ? "" : txt);
          } else {
            // Will return the universal flavor.
            return instructions;
          }
      } else {
          throw new UnsupportedFlavorException(flavor);
      }
  }
  
  /**
   * This method says if one of the flavours passed to it is supported.
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    {
      DataFlavor[] flavors = getTransferDataFlavors();
      for (int i = 0; i < flavors.length; i++) {
          if (flavors[i].equals(flavor)) {
              return true;
          }
      }
    }
    return false;
  }
  
  public DataFlavor[] getTransferDataFlavors() {
    return supportedFlavors;
  };
  
  // ----------------------- Non Interface Methods --------------------------
  
  public InstructionTransferable(final Map childNodesMap, final String parentNodeName,JComponent parentComponent) {
    instructions = new DndTransferData(childNodesMap, parentNodeName,parentComponent);
  };
  
  // --------------- Static ----------------------------------------------
  
  public static final String INSTRS_TAG = "Instrs";
  
  /**
   * The Universal DataFlavor for transfering instruction and their childs within the JVM.
   */
  public static DataFlavor dataFlavor;
  
  static {
    // create the universal DataFlavor
    try {
      // A local object reference carries the object only within the same JVM, so dropping outside
      // the application cannot use this flavor.
      DataFlavor df = new DataFlavor(
        "application/x-java-jvm-local-objectref;class=\"" +
        java.util.Map.class.getName() + '\"' );
      dataFlavor = df;
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
	  
    };
  }
  
  // ---------------- Static ---------------------------------------------
  
  protected static DataFlavor[] supportedFlavors;
  
  private static final int STRINGindx = 0;
  private static final int READERindx = 1;
  private static final int INSTRUCTIONSindx   = 2;
  
  static {
      supportedFlavors = new DataFlavor[3];
      supportedFlavors[STRINGindx] = DataFlavor.stringFlavor;
      // The index constants define both the slot order and the flavor lookup in getTransferData;
      // they must stay consistent with each other.
      supportedFlavors[READERindx] = new DataFlavor("text/plain;class=java.io.Reader", "Plain Text");
      supportedFlavors[INSTRUCTIONSindx]   = dataFlavor;
  };
  
  // --------------- Non Interface methods ---------------------------------
  
  private DndTransferData instructions;
  
};
