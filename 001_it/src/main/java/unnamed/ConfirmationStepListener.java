/*
 * Reacts to a JOptionPane answer. On YES it calls setWaitState(frame, false) and passes the stored
 * options, title, entries, message and both types to proceedWithOptions. Any other answer or
 * unrelated property event calls setWaitState(frame, true).
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JOptionPane;

class ConfirmationStepListener implements PropertyChangeListener {

	/**
	 * These fields are captured at construction and passed on unchanged; the listener never reads
	 * their contents itself.
	 */
	final String[] options;
	final String title;
	final List entries;
	final String message;
	final int optionType, messageType;
	final PanelController panel;
	ConfirmationStepListener(PanelController ownerNode, String[] options, String title, List entries, String message, final int optionType, final int messageType ) {
		this.panel = ownerNode;
		this.options = options;
		this.title = title;
		this.entries = entries;
		this.message = message;
		this.optionType = optionType;
		this.messageType = messageType;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Filters to a genuine answer, skipping null and UNINITIALIZED_VALUE.
		if (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
				&& event.getNewValue() != null
				&& event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			if (((Integer)event.getNewValue()).intValue() == JOptionPane.YES_OPTION) {
				this.panel.setWaitState(this.panel.getFrame(), false);
				this.panel.proceedWithOptions(this.options, this.title, this.entries, this.message, this.optionType, this.messageType);
			}
			else {
				this.panel.setWaitState(this.panel.getFrame(), true);
			}
		}
		else {
			this.panel.setWaitState(this.panel.getFrame(), true);
		}
	}
}
