package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JCheckBoxMenuItem;

/**
 * Keeps the dock's Help/Log manager item checked exactly while the log manager is shown.
 */
class LogFrameVisibilityHandler extends ComponentAdapter {
    final DockFrame dockFrame;
    final JCheckBoxMenuItem menuItem;

    LogFrameVisibilityHandler(DockFrame dockFrame, JCheckBoxMenuItem menuItem) {
        this.dockFrame = dockFrame;
        this.menuItem = menuItem;
    }

    public void componentShown(ComponentEvent e) {
        menuItem.setSelected(true);
    }

    public void componentHidden(ComponentEvent e) {
        menuItem.setSelected(false);
    }
}
