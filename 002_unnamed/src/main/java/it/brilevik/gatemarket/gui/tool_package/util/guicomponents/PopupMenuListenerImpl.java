package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup listener of the combo: opening the list for a new choice closes the extra-info panel left
 * open for the last instrument, as typing a new filter does. Closing the list confirms nothing.
 */
class PopupMenuListenerImpl implements PopupMenuListener {
  final InstrComboBox combo;

  PopupMenuListenerImpl(InstrComboBox combo) {
    this.combo = combo;
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    combo.refreshAsync();
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }
}
