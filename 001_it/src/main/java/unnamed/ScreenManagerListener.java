package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The View/Screen manager menu item of the dock: the explorer is shown exactly while it is checked.
 */
class ScreenManagerListener implements ItemListener {
    final DockFrame dockFrame;

    ScreenManagerListener(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    public void itemStateChanged(ItemEvent event) {
        dockFrame.explorer.setVisible(event.getItemSelectable().getSelectedObjects() != null);
    }
}
