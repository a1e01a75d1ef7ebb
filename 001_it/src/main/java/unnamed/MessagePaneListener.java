package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The error of a refused order request was read: its dialog closes and the orders management panel is usable again. */
class MessagePaneListener implements PropertyChangeListener {

    final OrdersManagementPanel panel;

    MessagePaneListener(OrdersManagementPanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            Window dialog = SwingUtilities.getWindowAncestor((JOptionPane) evt.getSource());
            if (dialog != null) {
                dialog.dispose();
            }
            done();
        }
    }

    void done() {
        Utils.setComponentEnabledOnEdt(panel.component, true);
    }
}
