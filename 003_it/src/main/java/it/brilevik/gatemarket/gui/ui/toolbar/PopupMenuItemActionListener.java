/*
 * Handles a click on a toolbar's popup check item: the toolbar's visibility follows the item's
 * state, and a toolbar that is no longer inside the toolbar panel is put back into it.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;

class PopupMenuItemActionListener implements ActionListener {
  final JPanel targetPanel;
  final JCheckBoxMenuItem menuItem;
  final PopupToolBarListener owner;

  PopupMenuItemActionListener(PopupToolBarListener owner, JPanel toolBar, JCheckBoxMenuItem item) {
    super();
    this.owner = owner;
    this.targetPanel = toolBar;
    this.menuItem = item;
  }

  public void actionPerformed(ActionEvent e) {
    targetPanel.setVisible(menuItem.getState());
    if (targetPanel.getParent() != owner.toolBarPanel) {
      int s = 0;
      int r = 0;
      boolean b = false;
      // Walks the popup items in order up to this one, counting checked items whose toolbars are
      // still in the panel; two such items before it give insertion index 2. Every popup element
      // is cast to ToolBarMenuItem.
      while (!b) {
        ToolBarMenuItem it = (ToolBarMenuItem) owner.toolBarPanel.popup.getSubElements()[r];
        b = (it == menuItem);
        if (!b) {
          if (it.isSelected() && it.getToolBar().getParent() == owner.toolBarPanel) {
            s++;
          }
          r++;
        }
      }
      owner.toolBarPanel.add(targetPanel, s);
      owner.toolBarPanel.updateUI();
    }
  }
}
