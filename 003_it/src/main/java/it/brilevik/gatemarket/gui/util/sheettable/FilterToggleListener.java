package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Turns the table's match filter on or off when the item state changes.
 */
class FilterToggleListener implements ItemListener {

    final MainComponent owner;

    FilterToggleListener(MainComponent m) {
        owner = m;
    }

    public void itemStateChanged(ItemEvent ie) {
        RowFilter filter = owner.table.getMatchFilter();

        if (ie.getStateChange() == ItemEvent.DESELECTED) {
            owner.table.setMatchFilterEnabled(false);
        } else {
            // The text fields are parsed as integers; a non-numeric value throws
            // NumberFormatException before filtering is enabled.
            int column = new Integer(owner.columnField.getText()).intValue();
            Integer value = new Integer(owner.valueField.getText());
            owner.table.setMatchFilterEnabled(true); // this just updates the table
            filter.filterColumns(new int[]{column}, new Object[]{value}); // update the model
        }
    }
}
