/*
 * Handles the answer from an approval option pane. On the first option it reads the approver's
 * name and password. If that name matches the logged-in user, it shows an error and passes
 * onDenied to showMessage. Otherwise it stores through storeWithWarning with the overrideFlag
 * captured at construction. Any other answer only redraws the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import unnamed.LoginPanel;

class ApprovalListener implements PropertyChangeListener {
	final EtfConfigurationServiceFrame frame;

	/**
	 * @param frame
	 * @param credentials
	 * @param onDenied
	 * @param overrideFlag
	 */
	ApprovalListener(EtfConfigurationServiceFrame frame, final LoginPanel credentials, final Runnable onDenied,
			final boolean overrideFlag) {
		this.frame = frame;
		this.credentials = credentials;
		this.onDenied = onDenied;
		this.overrideFlag = overrideFlag;
	}

	final LoginPanel credentials;
	final Runnable onDenied;
	final boolean overrideFlag;

	/**
	 * @param evt
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Option panes also fire "value" changes when the value is reset to null or to
		// UNINITIALIZED_VALUE; those are skipped, so only a real button choice acts.
		if (evt.getPropertyName().equals("value")
				&& evt.getNewValue() != null
				&& evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			// Assumes the default options, whose values are Integer button indexes; 0 is the first
			// button.
			if (((Integer) evt.getNewValue()).intValue() == 0) {
				// The name is compared after trim and upper-casing, so "ab " becomes "AB" and
				// matches only when getUserName returns exactly "AB".
				final String user = credentials.getUser();
				// the approving user must not be the logged-in user
				if (user != null
						&& user.trim().toUpperCase().equals(frame.getToolFrameListener().getUserName())) {
					frame.showMessage(ToolInstance.getI18NString(frame.getToolIdentifier(), "ERROR"),
							ToolInstance.getI18NString(frame.getToolIdentifier(),"APPROVAL_USER_CLIENT_USER"), JOptionPane.ERROR_MESSAGE,
							onDenied);
					return;
				}
				final String password = credentials.getPassword();
				// The untrimmed user string is what gets stored, and the last argument is always
				// false on this path.
				frame.storeWithWarning(user, password, overrideFlag, false);
			} else {
				// Choosing a button other than the first leaves the configuration unsaved and only
				// restores the frame's normal state.
				frame.setWaitStatus(true, null);
			}
		}
	}
}
