package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DeleteDialogListener implements PropertyChangeListener {
    final CustomerDeleteListener panel;

    DeleteDialogListener(CustomerDeleteListener aPanel) {
        panel = aPanel;
    }

    /**
     * Acts only once the pane has a real answer. A null value or UNINITIALIZED_VALUE means the
     * user has not chosen yet. Yes removes the customer of the selected row at the server and gives
     * the owner back; any other answer re-enables the owner and brings it to the front.
     */
    public void propertyChange(PropertyChangeEvent be) {
        if (be.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) &&
                be.getNewValue() != null) {
            Object result = be.getNewValue();
            if (result != JOptionPane.UNINITIALIZED_VALUE) {
                if (((Integer) result).intValue() == JOptionPane.YES_OPTION) {
                    // Only the single selected row is removed, even if several rows are selected.
                    int row = panel.context.table.getSelectedRow();
                    Object key = panel.context.table.getRowController().convertRowViewToRowKey(row);
                    panel.context.owner.getTool().removeCustomer(panel.context.memberCode, (String)key);
                    panel.context.owner.setEnabled(true);
                } else {
                    panel.context.owner.setEnabled(true);
                    panel.context.owner.toFront();
                }
            }
        }
    }
}
