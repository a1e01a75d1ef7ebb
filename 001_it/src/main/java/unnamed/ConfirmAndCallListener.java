/*
 * Waits for the user's answer on a JOptionPane. On YES it calls setWaitState(frame, false) and
 * then hands the stored entries, title, message and option and message types to
 * proceedWithEntries. Any other answer, or any unrelated property event, calls setWaitState(frame,
 * true).
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ConfirmAndCallListener implements PropertyChangeListener {
	final List entries;
	final String title, message;
	final int optionType, messageType;
	final PanelController panel;
	ConfirmAndCallListener(PanelController ownerNode, List entries, String title, String message, final int optionType, final int messageType) {
		this.panel = ownerNode;
		this.entries = entries;
		this.title = title;
		this.message = message;
		this.optionType = optionType; 
		this.messageType = messageType;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
		
		// The frame is fetched once so that every branch below uses the same one.
		final JFrame frame = this.panel.getFrame();
		
		
		// Only a real choice counts: the value property set to something other than null or
		// UNINITIALIZED_VALUE, the placeholder a pane holds before any choice.
		if (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
				&& event.getNewValue() != null
				&& event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			if (((Integer)event.getNewValue()).intValue() == JOptionPane.YES_OPTION) {
				this.panel.setWaitState(frame, false);
				this.panel.proceedWithEntries(this.entries, this.title, this.message, this.optionType, this.messageType);
			}
			else {
				this.panel.setWaitState(frame, true);
			}
		}
		else {
			this.panel.setWaitState(frame, true);
		}
	}
}
