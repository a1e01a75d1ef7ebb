/*
 * Reacts to the answer of a confirmation dialog about one row item, but only while the orders
 * frame is still visible. Yes and No both start an order download for the item, passing true for
 * Yes and false for No. Any other value, such as a cancel or a closed dialog, only resets the
 * status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import unnamed.ComboItem;

class RowActionValueListener implements PropertyChangeListener {
    final ComboItem item;
    final CompanySupervisorOrdersFrame ordersFrame;

    RowActionValueListener(CompanySupervisorOrdersFrame ordersFrame, ComboItem item) {
        this.ordersFrame = ordersFrame;
        this.item = item;

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // confirmation message dialog has been closed
        if (ordersFrame.isVisible() && evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) && evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            int confirmation = ((Integer) evt.getNewValue()).intValue();
            boolean answered = (confirmation == JOptionPane.YES_OPTION || confirmation == JOptionPane.NO_OPTION);
            if (answered) {
                ordersFrame.sendOrderDownload(item, confirmation == JOptionPane.YES_OPTION);
            } else {
                ordersFrame.setStatus(true, null);
            }
        }
    }
}
