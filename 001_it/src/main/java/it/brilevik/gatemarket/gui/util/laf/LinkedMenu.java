/*
 * Menu that reuses the popup of a PopupMenuButton's JMenu. It becomes the popup's invoker when the
 * popup is fetched and hands it back to the button's menu once hidden.
 */
package it.brilevik.gatemarket.gui.util.laf;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

class LinkedMenu extends JMenu {


  JPopupMenu popup;
  
  final PopupMenuButton button;

  public LinkedMenu(PopupMenuButton b) {
    super (b.menu.getText());
    button=b;
    // The cast requires the button's menu to be a JMenu.
    popup = ((JMenu) button.menu).getPopupMenu();
  }

  public boolean isPopupMenuVisible() {
    return (popup != null && popup.isVisible());
  }

  public void setPopupMenuVisible(boolean visible ) {
    super.setPopupMenuVisible(visible);
    if (!visible) {
      popup.setInvoker(button.menu);
    }
  }

  public JPopupMenu getPopupMenu() {
    popup.setInvoker(this);
    return popup;
  }
}
