/*
 * Turns an action event into a call to updateFilters on the filter panel it was built with, and
 * never reads the event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    
    final CircuitBreakerLimitsFilterPanel filterPanel;
    
    ApplyActionListener(CircuitBreakerLimitsFilterPanel filterPanel) {
        super();
        this.filterPanel = filterPanel;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        filterPanel.updateFilters();
    }
}
