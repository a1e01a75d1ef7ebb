/*
 * Tree node with neither a small nor a big icon, whose text is its user object cast to String.
 */
package unnamed;

import javax.swing.ImageIcon;

/**
 * Classe generica di nodo dell'albero
 */

public class RootNode extends IconTreeNode {
  
  public RootNode() {

  }
  
  @Override
  public ImageIcon getSmallIcon() {
      return null;
  }    
    
  @Override
  public ImageIcon getBigIcon() {
      return null;
  }
  
  @Override
  public String getText() {
    // A user object that is not a String makes this cast throw ClassCastException.
    return (String)getUserObject();
  }
   
  public RootNode(Object arg0) {
    super(arg0);
  }

  public RootNode(Object arg0, boolean arg1) {
    super(arg0, arg1);
  }
}
