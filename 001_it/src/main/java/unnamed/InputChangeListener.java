package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Closes the MessageDialog once a button of its option pane gives the pane a value.
 */
class InputChangeListener implements PropertyChangeListener {

    private final MessageDialog dialog;

    InputChangeListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            dialog.closeDialog();
        }
    }
}
