package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.util.ResourceLoader;

/**
 * Entry of the menu configuration file: one menu, group or menu item.
 */
public class MenuEntry {
  public String itemName;
  public String parentName;
  public Integer order;
  public String prefix;       // prefisso dell'accelerator tasto (ALT, SHIFT,...)
  public String keyName;      // ID del campo statico che identifica il tasto/key dell'accelerator
  public String modifierName; // ID del campo statico che identifica il modificatore pe il tasto/key
  public Boolean checkable; 
  public ImageIcon icon;

  // constructor
  public MenuEntry(String parentName, String itemName, String order, String prefix, 
                   String keyName, String modifierName, String checkable, String iconName) {
    this.itemName = itemName;
    this.parentName = parentName;
    // Throws NumberFormatException when order is not an integer; parseEntry lets it propagate,
    // which aborts loadConfig.
    this.order = new Integer(order);
    // A "-" placeholder in the prefix, key or modifier column means absent and is stored as null,
    // the same as a missing column.
    this.prefix = prefix != null? 
                  prefix.equals("-")? null : prefix : 
                  null;
    this.keyName = keyName != null? 
                   keyName.equals("-")? null : keyName : 
                   null;
    this.modifierName = modifierName != null? 
                        modifierName.equals("-")? null : modifierName : 
                        null; 
    try {
      // new Boolean(String) is true only for "true", ignoring case; any other text, including
      // "yes" or "1", gives false.
      this.checkable = checkable != null? 
                       new Boolean(checkable) :
                       new Boolean(false);
    }
    catch (Exception e) {
      this.checkable = new Boolean(false);
    }
    // An icon that fails to load is reported and left null, so the entry is still built without an
    // image.
    if (iconName != null) {
      try {
        // manually load the resource (convert to URL first)
        URL resourceURL = ResourceLoader.getResource(iconName);
        // load the image to a imageIcon
        icon = new ImageIcon(resourceURL);
        // scale the imageIcon to 20x20
        icon.setImage(icon.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
      }
      catch (RuntimeException e) {
        System.out.println("Cannot load resource at " + iconName);
      }
    }
  }
  
  /**
   * Always returns itemName; the accelerator text built in buf and description never reaches the
   * result.
   */
  public String toString() {
    String buf = null;
    if (prefix != null)
      buf = prefix + " ";
    if (keyName != null)
      buf = buf + keyName;
    String description = buf != null? " (" + buf + ")" : "";
    return itemName;
  }
  
}
