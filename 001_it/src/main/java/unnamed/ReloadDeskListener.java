package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Session/Reload current desk menu item: the frames of the active desk reload their saved
 * settings.
 */
class ReloadDeskListener implements ActionListener {
    final DockFrame dockFrame;

    ReloadDeskListener(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent e) {
        dockFrame.onReloadFrameDataSettings();
    }
}
