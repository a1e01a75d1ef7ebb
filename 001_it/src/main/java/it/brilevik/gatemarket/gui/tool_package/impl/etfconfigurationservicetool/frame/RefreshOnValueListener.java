/*
 * On a real answer from an option pane, enables refresh, redraws and updates the controls,
 * whichever button was chosen.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RefreshOnValueListener implements PropertyChangeListener {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 */
	RefreshOnValueListener(EtfConfigurationServiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * @param evt
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events are ignored while the frame is hidden, as are the null and UNINITIALIZED_VALUE
		// resets.
		if (frame.isVisible() && evt.getPropertyName().equals("value")
				&& evt.getNewValue() != null
				&& evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			frame.actionRefresh.setEnabled(true);
			frame.setWaitStatus(true, null);
			frame.updateControls();
		}
	}
}
