package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Once the reminder that follows a member context's change is acknowledged, the member context
 * dialog closes and gives the frame back.
 */
class ReminderPropertyListener implements PropertyChangeListener {

	final MemberContextDialog dialog;

	ReminderPropertyListener(MemberContextDialog dialog) {
		this.dialog = dialog;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			dialog.close();
		}
	}
}
