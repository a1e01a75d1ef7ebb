/*
 * Listener that re-fires every received event through the CustomButtonsDialog's
 * firePropertyChange, passing on only the property name and the old and new values, not the
 * original source.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards property change events to the dialog's listeners.
 */
class PropertyChangeForwarder implements PropertyChangeListener {
    final CustomButtonsDialog customButtonsDialog;

    PropertyChangeForwarder(CustomButtonsDialog customButtonsDialog) {
        this.customButtonsDialog = customButtonsDialog;
    }

    public void propertyChange(PropertyChangeEvent e) {

        this.customButtonsDialog.firePropertyChange(
            e.getPropertyName(),
            e.getOldValue(),
            e.getNewValue());
    }
}
