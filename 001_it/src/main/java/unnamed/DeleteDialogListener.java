package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The answer to a customer's removal: Yes removes the selected customer at the server, any other
 * answer gives the frame back.
 */
class DeleteDialogListener implements PropertyChangeListener {

	final CustomerDeleteListener listener;

	DeleteDialogListener(CustomerDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (!JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) || e.getNewValue() == null
				|| e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE) {
			return;
		}
		CustomerPanel panel = listener.context;
		panel.owner.setEnabled(true);
		if (((Integer) e.getNewValue()).intValue() == JOptionPane.YES_OPTION) {
			int row = panel.table.getSelectedRow();
			String customerId = (String) panel.table.getRowController().convertRowViewToRowKey(row);
			panel.owner.getTool().removeCustomer(panel.memberCode, customerId);
		} else {
			panel.owner.toFront();
		}
	}
}
