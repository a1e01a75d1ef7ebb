package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Lays a member order panel out again when one of its field panels is put in or taken out, so
 * its window takes the new size.
 */
class MarketTables implements ContainerListener {
    final OboOrderPanel owner;

    MarketTables(OboOrderPanel owner) {
        this.owner = owner;
    }

    public void componentAdded(ContainerEvent e) {
        relayout();
    }

    public void componentRemoved(ContainerEvent e) {
        relayout();
    }

    private void relayout() {
        owner.revalidate();
        owner.repaint();
    }
}
