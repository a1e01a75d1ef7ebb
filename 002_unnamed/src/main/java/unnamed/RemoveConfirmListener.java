/*
 * Second step of removing a connection, fed by the confirm dialog. On YES it opens a reminder info
 * dialog. That dialog's answer goes to RemoveReminderListener, which carries out the removal. Any
 * other answer re-enables the owner frame and brings it to the front.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RemoveConfirmListener implements PropertyChangeListener {
	final LeiRemoveConnectionListener parent;
	
	RemoveConfirmListener(final LeiRemoveConnectionListener parent) {
		this.parent = parent;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Reacts only to the option pane's value property. It skips null and UNINITIALIZED_VALUE,
		// which does not stand for a real choice.
		if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) &&
			evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			
			if ( ((Integer)evt.getNewValue()).intValue() == JOptionPane.YES_OPTION ) {
				String message = ResourceBundleRegistry.getString(parent.panel.toolId, "INFO_DIALOG_REMINDER");
				parent.panel.owner.getTool().showInfoDialog(message).addPropertyChangeListener(new RemoveReminderListener(this));
			}
			else{
				parent.panel.owner.setEnabled(true);
				parent.panel.owner.toFront();
			}
		}
	}
}
