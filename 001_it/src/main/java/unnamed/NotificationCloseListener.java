package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/** The protection data dialog's report was read: the dialog closes. */
class NotificationCloseListener implements PropertyChangeListener {

	final ProtectionDataDialog dialog;

	NotificationCloseListener(ProtectionDataDialog dialog) {
		this.dialog = dialog;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			((JOptionPane) e.getSource()).removePropertyChangeListener(this);
			dialog.close();
		}
	}
}
