/*
 * Keeps the limit field's enabled state in step with its checkbox: ticking enables the field and
 * unticking disables it, through the panel's package-private maxDisableTimes field.
 */
package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener on the maxDisableTimesChk that activates/deactivate the disable times field.
 */
class MaxDisableListener implements ItemListener {

    final TimeIntervalPanel timeIntervalPanel;
    
    MaxDisableListener(TimeIntervalPanel timeIntervalPanel) {
        this.timeIntervalPanel = timeIntervalPanel;
    }
    
    @Override
    public void itemStateChanged(ItemEvent e) {
        this.timeIntervalPanel.maxDisableTimes.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }    
}
