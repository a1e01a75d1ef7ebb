/*
 * Property listener that moves the drop target of a Table_GroupableHeader: the old component value
 * loses its drop target and the new one receives header.dropTarget. Both values must be Components
 * or null.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class HeaderDropTargetListener implements PropertyChangeListener {
    final Table_GroupableHeader header;

    HeaderDropTargetListener(Table_GroupableHeader header) {
        this.header = header;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getOldValue() != null) {
            ((Component)(e.getOldValue())).setDropTarget(null);
        }
        if (e.getNewValue() != null) {
            ((Component)(e.getNewValue())).setDropTarget(header.dropTarget);
        }
    }
}
