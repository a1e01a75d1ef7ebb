package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Notes in the MessageDialog that its option pane's message type was set again.
 */
class ValueChangeListener3 implements PropertyChangeListener {

    private final MessageDialog dialog;

    ValueChangeListener3(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.MESSAGE_TYPE_PROPERTY.equals(e.getPropertyName())) {
            dialog.markMessageTypeReset();
        }
    }
}
