/*
 * Keeps a desk button's icon in step with its popup menu. Whenever the menu gains or loses a
 * component, the button takes the icon of the menu's only item, or no icon when the menu holds
 * zero or several items.
 */
package unnamed;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

class MenuIconListener implements ContainerListener {
  final JPopupMenu popupMenu;
  final DeskButton iconHolder;
  final DeskManager deskManager;

  MenuIconListener(DeskManager deskManager, JPopupMenu jpopupmenu, DeskButton jbutton) {
    this.deskManager = deskManager;
    popupMenu = jpopupmenu;
    iconHolder = jbutton;
  }

  public void componentAdded(ContainerEvent e) {
    if(popupMenu.getSubElements().length == 1) {
      // The single element is cast to JCheckBoxMenuItem, so this menu must hold only checkbox
      // items.
      JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)popupMenu.getSubElements()[0];
      iconHolder.setIcon(menuItem.getIcon());
    } else
      iconHolder.setIcon(null);
  }

  public void componentRemoved(ContainerEvent e) {
    if(popupMenu.getSubElements().length == 1) {
      JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)popupMenu.getSubElements()[0];
      iconHolder.setIcon(menuItem.getIcon());
    } else
      iconHolder.setIcon(null);
  }
}
