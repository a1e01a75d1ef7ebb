package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/** Frees the trades history's query panel when the message of a query refused is closed. */
class MessagePaneCloseListener implements PropertyChangeListener {

    final TableController controller;

    MessagePaneCloseListener(TableController controller) {
        this.controller = controller;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()))
            TableUtils.setPanelEnabled(controller.component, true);
    }
}
