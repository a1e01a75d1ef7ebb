package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Gives a RowBar the row height the watched table is set to. */
class HeaderMouseHandler implements PropertyChangeListener {

    final RowBar rowBar;

    HeaderMouseHandler(RowBar rowBar) {
        this.rowBar = rowBar;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        rowBar.setRowHeight(((Integer) evt.getNewValue()).intValue());
    }
}
