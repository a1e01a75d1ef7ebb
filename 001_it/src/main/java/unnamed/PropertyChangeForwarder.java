package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards property change events to the dialog's listeners.
 */
class PropertyChangeForwarder implements PropertyChangeListener {
    final CustomButtonsDialog this$0;

    PropertyChangeForwarder(CustomButtonsDialog custombuttonsdialog) {
        this.this$0 = custombuttonsdialog;
    }

    /**
     * Re-fires the event through the dialog with the same name, old value and new value.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {

        this.this$0.firePropertyChange(
            propertychangeevent.getPropertyName(),
            propertychangeevent.getOldValue(),
            propertychangeevent.getNewValue());
    }
}
