/*
 * Copies each divider position change into the users panel's splitDividerLocation, so that
 * RowSelectionListener can restore the position after a selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DividerLocationListener implements PropertyChangeListener {

    private final UsersPanel panel;

    DividerLocationListener(UsersPanel panel) {
        this.panel = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Integer newLocation = ((Integer) evt.getNewValue());
        Integer oldLocation = ((Integer) evt.getOldValue());
        // RowSelectionListener uses Integer.MAX_VALUE to push the divider aside, so changes to or
        // from it are skipped. For example, 200 -> MAX_VALUE -> 200 keeps 200 stored.
        if (oldLocation.equals(Integer.MAX_VALUE) == false &&
                newLocation.equals(Integer.MAX_VALUE) == false) {
            panel.splitDividerLocation = newLocation;
        }
    }

}
