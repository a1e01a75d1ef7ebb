package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/** A message dialog closes once one of its buttons has given the option pane its value. */
class ValueChangeListener3 implements PropertyChangeListener {

	private final MessageDialog dialog;

	ValueChangeListener3(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			dialog.dispose();
		}
	}
}
