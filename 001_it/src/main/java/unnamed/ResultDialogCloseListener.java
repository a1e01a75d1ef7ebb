package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The message of an order modified or removed from the member orders was closed: once all of them
 * are, the table is free again.
 */
class ResultDialogCloseListener implements PropertyChangeListener {

    final MemberOrdersPanel panel;

    ResultDialogCloseListener(MemberOrdersPanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && --panel.manageOrderCounter == 0)
            TableUtils.setTableEnabled(panel.component, true);
    }
}
