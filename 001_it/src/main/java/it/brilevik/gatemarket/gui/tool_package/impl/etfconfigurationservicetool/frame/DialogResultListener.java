package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Handles a message dialog; option 0 runs onOk, and closing the window shows the same dialog again
 * while onOk exists.
 */
class DialogResultListener implements PropertyChangeListener {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 * @param onOk
	 * @param title2
	 * @param msg2
	 * @param msgType
	 */
	DialogResultListener(EtfConfigurationServiceFrame frame, final Runnable onOk, final String title2, final String msg2,
			final int msgType) {
		this.frame = frame;
		this.onOk = onOk;
		this.title2 = title2;
		this.msg2 = msg2;
		this.msgType = msgType;
	}

	final Runnable onOk;
	final String title2, msg2;
	final int msgType;

	/**
	 * @param evt
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Ignored while the frame is hidden, so a dialog answered after the frame closes triggers
		// nothing.
		if (frame.isVisible() && evt.getPropertyName().equals("value") && evt.getNewValue() != null
				&& evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			final int i = ((Integer) evt.getNewValue()).intValue();
			if (i == 0) {
				if (onOk != null)
					onOk.run();
			} else if (i == JOptionPane.CLOSED_OPTION) {
				// closing the dialog shows it again
				if (onOk != null)
					frame.showMessage(title2, msg2, msgType, onOk);
			}

			// Cleared after the branches, so a reshown dialog stored in frame.dialog during
			// showMessage would be overwritten with null here.
			frame.dialog = null;
		}
	}
}
