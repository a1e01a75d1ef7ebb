/*
 * Listens to a confirmation option pane: the first button reloads the frame's currently selected
 * instrument, and any other real answer only redraws the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmListener implements PropertyChangeListener {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	ConfirmListener(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @param evt
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Skips the null and UNINITIALIZED_VALUE resets that a JOptionPane fires, so only a button
		// choice counts.
		if (evt.getPropertyName().equals("value") && evt.getNewValue() != null
				&& evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			// Button index 0 means confirmed; e.g. 1 or CLOSED_OPTION (-1) falls to the redraw
			// branch.
			final boolean ok = ((Integer) evt.getNewValue()).intValue() == 0;
			if (ok)
				frame.loadInstrument(frame.selectedInstr);
			else
				frame.setWaitStatus(true, null);
		}
	}
}
