/*
 * Handles the answer from a confirmation dialog about removing the table's selected rows. On Yes,
 * each selected view row is turned into its row key and passed to removeExternalOrder along with
 * one shared set, so the calls for later rows can see what earlier calls added. Every property
 * change, answered or not, ends by resetting the status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;

import javax.swing.JOptionPane;

class SelectedRowsValueListener implements PropertyChangeListener {
    final CompanySupervisorOrdersFrame ordersFrame;

    SelectedRowsValueListener(CompanySupervisorOrdersFrame ordersFrame) {
        this.ordersFrame = ordersFrame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) && evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            boolean deleteConfirmed = (((Integer) evt.getNewValue()).intValue() == JOptionPane.YES_OPTION);
            if (deleteConfirmed) {
                HashSet acceptedOrderIDs = new HashSet();
                // The selection is read when the answer arrives, not when the dialog opened, so
                // rows selected in between are included.
                int[] selectedRows = ordersFrame.table.getSelectedRows();
                for (int i = 0; i < selectedRows.length; i++) {
                    Object key = ordersFrame.table.getRowController().convertRowViewToRowKey(selectedRows[i]);
                    ordersFrame.removeExternalOrder(key, acceptedOrderIDs);
                }
            }
            ordersFrame.setStatus(true, null);
        } else {
            ordersFrame.setStatus(true, null);
        }
    }
}
