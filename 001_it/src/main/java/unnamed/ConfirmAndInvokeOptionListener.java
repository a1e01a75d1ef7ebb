/*
 * Follows the same flow as ConfirmAndInvokeListener. A YES from the watched JOptionPane calls
 * setWaitState(frame, false) and then proceed with the stored title, flag and option type. Every
 * other value or property calls setWaitState(frame, true).
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmAndInvokeOptionListener implements PropertyChangeListener {
	final String title;
	final boolean flag;
    final int optionType;
	final PanelController panel;
	ConfirmAndInvokeOptionListener(PanelController ownerNode, String title, boolean flag, final int optionType ) {
		this.panel = ownerNode;
		this.title = title;
		this.flag = flag;
		this.optionType = optionType;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Events for any other property name, or with no real choice yet, fall through to the
		// final else branch.
		if (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
				&& event.getNewValue() != null
				&& event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			if (((Integer)event.getNewValue()).intValue() == JOptionPane.YES_OPTION) {
				this.panel.setWaitState(this.panel.getFrame(), false);
				this.panel.proceed(this.title, this.flag, this.optionType);	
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
