package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The protection data dialog's error on a value was read: the listener detaches itself, the
 * dialog's buttons work again and the value's field takes the focus.
 */
class ErrorDialogListener implements PropertyChangeListener {

	final ProtectionDataDialog dialog;
	final ProtectionField field;

	ErrorDialogListener(ProtectionDataDialog dialog, ProtectionField field) {
		this.dialog = dialog;
		this.field = field;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			((JOptionPane) e.getSource()).removePropertyChangeListener(this);
			dialog.actionCanc.setEnabled(true);
			dialog.updateOkState();
			field.field.requestFocusInWindow();
		}
	}
}
