/*
 * On any property change, reads the filter panel's current filter values and passes that map to
 * its filterListener; the event's name and values are ignored, so every property change has the
 * same effect.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

class FilterPropertyChangeListener implements PropertyChangeListener {

    final CircuitBreakerLimitsFilterPanel filterPanel;

    FilterPropertyChangeListener(CircuitBreakerLimitsFilterPanel filterPanel) {
        super();
        this.filterPanel = filterPanel;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        Map filters = filterPanel.currentFilterValues();
        filterPanel.filterListener.onFilterChanged(filters);
    }
}
