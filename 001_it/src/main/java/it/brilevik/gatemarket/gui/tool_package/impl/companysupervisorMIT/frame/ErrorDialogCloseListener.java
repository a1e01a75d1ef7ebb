package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Ends the frame's wait state when its error dialog is closed.
 */
class ErrorDialogCloseListener implements PropertyChangeListener {
    final CompanySupervisorFrame frame;

    ErrorDialogCloseListener(CompanySupervisorFrame frame) {
        this.frame = frame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) && evt.getNewValue() != null
                && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            frame.setStatus(true, null);
        }
    }
}
