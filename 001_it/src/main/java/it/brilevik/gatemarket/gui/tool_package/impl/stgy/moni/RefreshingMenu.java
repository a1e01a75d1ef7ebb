package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JMenu;

/**
 * This class is a subclass of JMenu that asks the tool frame to update
 * the class menu state each time the menu popup is shown.
 *
 */
class RefreshingMenu extends JMenu {
  final StgyMonitorToolFrame toolFrame;
  
  public RefreshingMenu(StgyMonitorToolFrame toolFrame, String label) {
    super(label);
    this.toolFrame = toolFrame;
    }

/**
 * Override the default method to notify the StgyMonitorToolFrame owner that 
 * the menu is being shown.
 */
  @Override
  public void setPopupMenuVisible(boolean b) {
    // The state is refreshed before the popup appears, so its items reflect the current state when
    // shown.
    if(b == true) {
      toolFrame.updateClassMenuState();
      }

    super.setPopupMenuVisible(b);
    }
  }
