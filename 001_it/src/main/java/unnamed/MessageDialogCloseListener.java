package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Closing the trades history's error messages frees its query panel; the next error opens a new
 * message.
 */
class MessageDialogCloseListener implements PropertyChangeListener {

    final TableController controller;

    MessageDialogCloseListener(TableController controller) {
        this.controller = controller;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && controller.messageDialog != null) {
            controller.messageDialog.dispose();
            controller.messageDialog = null;
            TableUtils.setPanelEnabled(controller.component, true);
        }
    }
}
