package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Closes a {@link QuestionDialog} once its option pane holds an answer. Null and
 * UNINITIALIZED_VALUE are ignored, so the reset when the dialog is shown does not close it.
 */
class QuestionPropertyListener implements PropertyChangeListener {

	final QuestionDialog owner;

	QuestionPropertyListener(QuestionDialog owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (owner.isVisible() && e.getSource() == owner.optionPane
				&& JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName())
				&& e.getNewValue() != null && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			owner.close();
		}
	}
}
