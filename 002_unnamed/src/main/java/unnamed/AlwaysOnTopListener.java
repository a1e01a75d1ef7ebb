package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AlwaysOnTopListener implements ItemListener {
  final DeskManager deskManager;

  AlwaysOnTopListener(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  public void itemStateChanged(ItemEvent e) {
    // The explorer stays on top only while the item is checked.
    deskManager.explorer.setAlwaysOnTop(e.getStateChange() == ItemEvent.SELECTED);
  }
}
