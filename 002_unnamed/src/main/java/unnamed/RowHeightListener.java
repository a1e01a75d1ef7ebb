/*
 * Copies each new row height onto the locked table; the event's new value must be a non-null
 * Integer, since it is cast and unboxed.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RowHeightListener implements PropertyChangeListener {

    final DualTablePane pane;

    RowHeightListener(DualTablePane pane) {
        this.pane = pane;
    }

    public void propertyChange(PropertyChangeEvent arg0) {
        Integer newVal = (Integer) arg0.getNewValue();
        pane.gLockedTable.setRowHeight(newVal.intValue());
    }
}
