package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the dock's View/Screen manager item checked exactly while the explorer is shown.
 */
class ExplorerComponentHandler extends ComponentAdapter {
    final DockFrame dockFrame;

    ExplorerComponentHandler(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    public void componentShown(ComponentEvent e) {
        dockFrame.menuItem_View_ScreenManager.setSelected(true);
    }

    public void componentHidden(ComponentEvent e) {
        dockFrame.menuItem_View_ScreenManager.setSelected(false);
    }
}
