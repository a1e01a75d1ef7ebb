/*
 * Keeps the toolbar panel's popup menu in step with state events. An "add" event creates a check
 * item for the new toolbar, wires its click handling and sets its initial visibility. A
 * "visibility" event shows or hides the toolbar.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;

import unnamed.Constants;

class PopupToolBarListener implements ToolBarStateListener {
  final ToolBarPanel toolBarPanel;

  PopupToolBarListener(ToolBarPanel toolBarPanel) {
    super();
    this.toolBarPanel = toolBarPanel;
  }

  public void onToolBarEvent(ToolBarEvent e) {
    JPanel toolBar = (JPanel) e.getSource();
    if (e.getType().equals("add")) {
      JCheckBoxMenuItem item = new ToolBarMenuItem(toolBarPanel, toolBar);
      item.setText(toolBar.getName());
      item.addActionListener(new PopupMenuItemActionListener(this, toolBar, item));
      toolBarPanel.popup.add(item);
      toolBar.addComponentListener(new MenuItemComponentListener(this, item));
      // When settings were applied earlier, an item is checked only if its name is not in the
      // parsed settings list; otherwise the hidden-by-default setting from Constants decides.
      if (toolBarPanel.list != null) {
        item.setSelected(!toolBarPanel.list.contains(item.getText()));
        toolBar.setVisible(item.isSelected());
      } else {
        if (Constants.isToolBarHiddenByDefault()) {
          item.setSelected(false);
          toolBar.setVisible(false);
        } else {
          item.setSelected(true);
        }
      }

    } else if (e.getType().equals("visibility")) {
      boolean visibility = ((Boolean) e.getValue()).booleanValue();
      if (toolBar.isVisible() != visibility) {
        toolBar.setVisible(visibility);
      }
    }
  }
}
