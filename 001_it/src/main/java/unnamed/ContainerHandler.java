package unnamed;

import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Keeps the order entry panel's key and container listeners on every component added to it or to
 * its children, and takes them off components removed.
 */
class ContainerHandler implements ContainerListener {
    final OrderEntryPanel3 panel;

    ContainerHandler(OrderEntryPanel3 panel) {
        this.panel = panel;
    }

    public void componentAdded(ContainerEvent e) {
        panel.addListeners((Container) e.getChild());
    }

    public void componentRemoved(ContainerEvent e) {
        panel.removeListeners((Container) e.getChild());
    }
}
