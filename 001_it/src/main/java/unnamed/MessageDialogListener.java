package unnamed;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The error of a refused orders book request was read: its dialog closes and the request counts as done. */
class MessageDialogListener implements PropertyChangeListener {

    final OrdersBookViewComponent view;

    MessageDialogListener(OrdersBookViewComponent view) {
        this.view = view;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            Window dialog = SwingUtilities.getWindowAncestor((JOptionPane) evt.getSource());
            if (dialog != null) {
                dialog.dispose();
            }
            view.onOperationDone();
        }
    }
}
