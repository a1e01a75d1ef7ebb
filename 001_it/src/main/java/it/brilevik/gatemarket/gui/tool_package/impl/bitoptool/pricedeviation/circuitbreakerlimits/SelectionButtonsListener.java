/*
 * When a button becomes selected, builds the filter map from the panel and asks the panel's
 * listener to validate it. A valid map enables add and disables remove, and an invalid one does
 * the reverse. Deselection events are ignored, and a FilterException while building the map
 * disables both buttons.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.FilterException;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TreeMap;

class SelectionButtonsListener implements ItemListener {
    
    final CircuitBreakerLimitsFilterPanel filterPanel;
    
    SelectionButtonsListener(CircuitBreakerLimitsFilterPanel filterPanel) {
        super();
        this.filterPanel = filterPanel;
    }
    
    @Override
    public void itemStateChanged(ItemEvent event) {
        boolean selected = event.getStateChange() == ItemEvent.SELECTED;
        if (selected) {
            try {
                TreeMap filters = filterPanel.buildFilterMap();
                boolean validate = filterPanel.listener.validate(filters);
                filterPanel.add.setEnabled(validate);
                filterPanel.remove.setEnabled(!validate);
            } catch (FilterException fx) {
                filterPanel.add.setEnabled(false);
                filterPanel.remove.setEnabled(false);
            }
        }
    }
}
