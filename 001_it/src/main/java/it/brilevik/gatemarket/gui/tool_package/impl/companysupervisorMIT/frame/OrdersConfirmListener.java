/*
 * Reacts to the answer on a confirmation option pane for an orders query. A yes or no answer runs
 * the pending query, with yes passed as true. Any other answer only restores the frame's status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class OrdersConfirmListener implements PropertyChangeListener {

    final CompanySupervisorOrdersFrame frame;
    final TraderGroup pendingOrder;

    OrdersConfirmListener(final CompanySupervisorOrdersFrame frame, final TraderGroup pendingOrder) {
        this.frame = frame;
        this.pendingOrder = pendingOrder;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        // Null values, UNINITIALIZED_VALUE resets and any answer arriving after the frame is
        // hidden are ignored.
        if (frame.isVisible() &&
                (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) &&
                (evt.getNewValue() != null) &&
                (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
            // A window-closed pane yields CLOSED_OPTION (-1), which is neither yes nor no and so
            // takes the else branch.
            final int value = (Integer) evt.getNewValue();
            final boolean isOk = value == JOptionPane.YES_OPTION || value == JOptionPane.NO_OPTION;
            if (isOk) {
                frame.runQuery(pendingOrder, value == JOptionPane.YES_OPTION);
            } else {
                frame.setStatus(true, null);
            }
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
