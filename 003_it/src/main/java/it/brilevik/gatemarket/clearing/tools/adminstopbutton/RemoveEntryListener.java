/*
 * Binds one row's delete button to its panel, so a click removes exactly that row through
 * removeEntry, which also brings back the placeholder when no rows remain.
 */
package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener on the delete row button.
 */
class RemoveEntryListener implements ActionListener {

    final TimeSlotRow entryRow;
    final TimeIntervalPanel timeIntervalPanel;

    RemoveEntryListener(TimeIntervalPanel timeIntervalPanel, TimeSlotRow entryRow) {
        this.timeIntervalPanel = timeIntervalPanel;
        this.entryRow = entryRow;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.timeIntervalPanel.removeEntry(entryRow);
    }
}
