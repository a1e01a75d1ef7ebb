/*
 * Handles a desk button press. When its popup menu holds exactly one item, that checkbox item is
 * clicked directly. Otherwise the same event is passed on to the fallback listener supplied at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

class PopupToggleListener implements ActionListener {
  final JPopupMenu popupMenu;
  final ActionListener fallbackListener;
  final DeskManager deskManager;

  PopupToggleListener(DeskManager deskManager, JPopupMenu jpopupmenu, ActionListener fallback) {
    this.deskManager = deskManager;
    popupMenu = jpopupmenu;
    fallbackListener = fallback;
  }

  public void actionPerformed(ActionEvent e) {
    if(popupMenu.getSubElements().length == 1)
      ((JCheckBoxMenuItem)popupMenu.getSubElements()[0]).doClick();
    else
      fallbackListener.actionPerformed(e);
  }
}
