/*
 * Property listener on a confirmation option pane that acts once a value is chosen. It detaches
 * itself and runs the panel's cancellation dispatch when the value is 0. It then re-enables the
 * panel component and clears the panel's confirmation area.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.util.ActionFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Listener on the confirmation option pane: dispatches the cancellation when the first option
 * is chosen, then re-enables the component.
 */
class OptionPaneListener implements PropertyChangeListener {
    final GlobalCancellationPanel panel;

    OptionPaneListener(GlobalCancellationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only VALUE_PROPERTY changes to a non-null value other than UNINITIALIZED_VALUE count.
        // The listener is removed first, so a later value change on the same pane is not handled
        // again.
        if (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) && (event.getNewValue() != null)
                && (event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
            ((JOptionPane) event.getSource()).removePropertyChangeListener(this);
            // The unboxing cast requires an Integer; 0 takes the cancellation path, and any other
            // number only restores the component.
            int value = (Integer) event.getNewValue();

            if (value == 0) {
                panel.dispatchCancellation();
            }

            ActionFactory.setEnabled(panel.component, true);
            panel.area = null;
        }
    }
}
