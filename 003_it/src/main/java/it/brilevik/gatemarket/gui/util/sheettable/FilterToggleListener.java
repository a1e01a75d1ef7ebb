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
            owner.table.setMatchFilterEnabled(true); // this just updates the table
            // The text fields are parsed as integers; a non-numeric value throws
            // NumberFormatException after filtering has already been enabled.
            filter.filterColumns(new int[]{new Integer(owner.columnField.getText()).intValue()}, new Object[]{new Integer(owner.valueField.getText())}); // update the model
        }
    }
}
