package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Holds an object and a second value (a text, a name or an id) for transfer inside the same JVM;
 * getTransferData returns both as a two-element array, object first.
 */
public class LocalObjectTransferable implements ClipboardOwner, Transferable {
  /**
   * Stays null if building the flavor fails; equals on a null flavor then returns false, so every
   * request is refused.
   */
  public static DataFlavor localObjectFlavor = null;

  static {
    try {
      String md = "; class=" + Object.class.getName();
      localObjectFlavor = new DataFlavor("application/x-java-jvm-local-objectref" + md, "local");
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  private Object[] obj=new Object[2];

  public LocalObjectTransferable(Object obj,Object txt){
    this.obj[0]=obj;
    this.obj[1]=txt;
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
    if (flavor.equals(localObjectFlavor)) {
      return obj;
    } else{
      throw new UnsupportedFlavorException(flavor);
    }
  }

  public DataFlavor[] getTransferDataFlavors(){
    return new DataFlavor[] {localObjectFlavor};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor){
    return flavor.equals(localObjectFlavor);
  }

  /**
   * Losing clipboard ownership needs no cleanup.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents){

  }
}
