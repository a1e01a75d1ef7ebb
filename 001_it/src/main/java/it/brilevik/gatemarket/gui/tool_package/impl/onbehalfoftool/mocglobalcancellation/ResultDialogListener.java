package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Listener on the results dialog: once it is closed, the panel lets go of its text area, so the next
 * answer opens a new dialog instead of appending to the closed one.
 */
class ResultDialogListener implements PropertyChangeListener {
    final GlobalCancellationPanel panel;

    ResultDialogListener(GlobalCancellationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) && event.getNewValue() != null
                && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            ((JOptionPane) event.getSource()).removePropertyChangeListener(this);
            panel.area = null;
        }
    }
}
