/*
 * Turns a JOptionPane's value change into a call on the details frame: a chosen answer is passed
 * to submitReport, and any other change only unlocks the frame through setWaiting(true, null).
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class OTCDetailsOptionPaneListener implements PropertyChangeListener {
    final OTCDetailsToolFrame detailsFrame;

    OTCDetailsOptionPaneListener(OTCDetailsToolFrame frame) {
        super();
        detailsFrame = frame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("value")) {
            Object newValue = event.getNewValue();
            if (newValue != null && newValue != JOptionPane.UNINITIALIZED_VALUE) {
                int answer = ((Integer) event.getNewValue()).intValue();
                // Only option 0, YES_OPTION or OK_OPTION, counts as confirmed; 1, 2 or the closed
                // value -1 all submit false.
                boolean confirmed = answer == 0;

                detailsFrame.submitReport(confirmed);
            } else {
                detailsFrame.setWaiting(true, null);
            }
        } else {
            detailsFrame.setWaiting(true, null);
        }
    }
}
