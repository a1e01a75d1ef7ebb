package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/** An error or warning of the order entry was read: the listener detaches itself and the panel is usable again. */
class ErrorDialogListener implements PropertyChangeListener {

    final OrderEntryTool tool;

    ErrorDialogListener(OrderEntryTool tool) {
        this.tool = tool;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
                && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            ((JOptionPane) e.getSource()).removePropertyChangeListener(this);
            Utils.setComponentEnabledOnEdt(tool.component, true);
        }
    }
}
