/*
 * Opens the toolbar panel's popup menu when a mouse event is the platform's popup trigger and at
 * least one toolbar has been added.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolBarPopupMouseListener extends MouseAdapter {

  final ToolBarPanel toolBarPanel;

  ToolBarPopupMouseListener(ToolBarPanel toolBarPanel) {
    super();
    this.toolBarPanel = toolBarPanel;
  }

  /**
   * Press, release and click are all checked because platforms differ in which event reports the
   * popup trigger.
   */
  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger() && !toolBarPanel.toolBarList.isEmpty()) {
      toolBarPanel.showPopup(e);
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (e.isPopupTrigger() && !toolBarPanel.toolBarList.isEmpty()) {
      toolBarPanel.showPopup(e);
    }
  }

  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger() && !toolBarPanel.toolBarList.isEmpty()) {
      toolBarPanel.showPopup(e);
    }
  }

}
