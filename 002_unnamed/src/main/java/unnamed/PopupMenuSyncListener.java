/*
 * Mirrors a popup menu's visibility on its toggle button: the button is selected as the menu shows
 * and deselected as it hides. Cancelling does nothing here, so the button clears only on the hide
 * notice.
 */
package unnamed;

import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuSyncListener implements PopupMenuListener {
  final JToggleButton toggleButton;
  final DeskManager deskManager;

  PopupMenuSyncListener(DeskManager deskManager, JToggleButton button) {
    this.deskManager = deskManager;
    toggleButton = button;
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    toggleButton.setSelected(true);
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    toggleButton.setSelected(false);
  }

  public void popupMenuCanceled(PopupMenuEvent e) { }
}
