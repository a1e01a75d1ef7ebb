/*
 * Stops the admin's alert when the checkbox is cleared and restores the panel colour; checking the
 * box does nothing.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class AlertToggleListener implements ItemListener {

	final Admin admin;

	AlertToggleListener(Admin admin) {
		this.admin = admin;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		JCheckBox c = (JCheckBox) e.getSource();
		if (!c.isSelected()) {
			// Checks, stops and clears alertThread as one step under admin.alertLock.
			synchronized (admin.alertLock) {
				if (admin.alertThread != null) {
					admin.alertThread.stopAlert();
				}
				admin.alertThread = null;
			}
			admin.panelVariations.setBackground(admin.backColor);
		}
	}
}
