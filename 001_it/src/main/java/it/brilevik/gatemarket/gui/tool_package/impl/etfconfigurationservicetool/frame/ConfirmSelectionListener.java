/*
 * Confirmation listener for a selection prompt: a click on the first option loads
 * frame.selectedInstr as it is when the event arrives, and any other answer redraws the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmSelectionListener implements PropertyChangeListener {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	ConfirmSelectionListener(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @param evt
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("value") && evt.getNewValue() != null
				&& evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			// Requires an Integer value, as default option panes give; 0 is the first button.
			final boolean ok = ((Integer) evt.getNewValue()).intValue() == 0;
			if (ok)
				frame.loadInstrument(frame.selectedInstr);
			else
				frame.setWaitStatus(true, null);
		}
	}
}
