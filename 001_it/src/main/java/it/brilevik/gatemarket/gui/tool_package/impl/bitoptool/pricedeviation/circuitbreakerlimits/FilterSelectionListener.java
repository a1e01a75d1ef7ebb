/*
 * On any item state change, selection and deselection alike, reads the filter panel's current
 * filter values and hands the map to its filterListener's onFilterChanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

class FilterSelectionListener implements ItemListener {
    
    final CircuitBreakerLimitsFilterPanel filterPanel;
    
    FilterSelectionListener(CircuitBreakerLimitsFilterPanel filterPanel) {
        super();
        this.filterPanel = filterPanel;
    }
    
    @Override
    public void itemStateChanged(ItemEvent ie) {
        Map filters = filterPanel.currentFilterValues();
        filterPanel.filterListener.onFilterChanged(filters);
    }
}
