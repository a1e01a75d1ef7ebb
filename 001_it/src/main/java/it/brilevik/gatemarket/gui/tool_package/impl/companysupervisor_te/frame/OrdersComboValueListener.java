/*
 * Handles the answer from a remove-orders confirmation dialog tied to a combo box. On Yes,
 * findOrCreateItem resolves the combo's selection. The item whose value is allValue sends one
 * remove request per key in selectedKeys, and any other item sends a single request for its own
 * value. Other answers and other property changes only reset the status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import unnamed.ComboItem;

class OrdersComboValueListener implements PropertyChangeListener {
    final JComboBox comboBox;
    final Object allValue;
    final SortedSet selectedKeys;
    final CompanySupervisorOrdersFrame ordersFrame;

    OrdersComboValueListener(CompanySupervisorOrdersFrame ordersFrame, JComboBox comboBox, Object allValue, SortedSet selectedKeys) {
        this.ordersFrame = ordersFrame;
        this.comboBox = comboBox;
        this.allValue = allValue;
        this.selectedKeys = selectedKeys;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only a real answer counts: the VALUE_PROPERTY change with a value set, not the
        // uninitialized placeholder; the value is read as an Integer option.
        if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) && evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            boolean deleteConfirmed = (((Integer) evt.getNewValue()).intValue() == JOptionPane.YES_OPTION);
            if (deleteConfirmed) {
                ComboItem comboItem = CompanySupervisorFrame.findOrCreateItem(comboBox);
                // Identity comparison with allValue, so only the very object used for the all
                // entry starts the loop over selectedKeys.
                if (comboItem.value == allValue) {
                    // if removing all orders
                    for (Iterator iterator = selectedKeys.iterator();
                         iterator.hasNext();
                            ) {
                        String acExternalOrderLink = (String) iterator.next();
                        ordersFrame.sendRemoveAllRequest(acExternalOrderLink);
                    }
                } else {
                    // The value is turned into a String by concatenation before it is sent.
                    ordersFrame.sendRemoveAllRequest(comboItem.value + "");
                }
            }
            ordersFrame.setStatus(true, null);
        } else {
            ordersFrame.setStatus(true, null);
        }
        // Runs on every property change, answered or not, detaching the orders frame from the
        // combo box's action events.
        comboBox.removeActionListener(ordersFrame);
    }
}
