/*
 * Handles the alert check box. Ticking it enables the variations-alert box. Unticking it stops any
 * running alert thread under alertLock, restores the panel colour and disables that box.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class AlertCheckListener implements ItemListener {

	final Admin o;

	AlertCheckListener(Admin o) {
		super();
		this.o = o;
	}

	public void itemStateChanged(ItemEvent e) {
		if (((JCheckBox) e.getSource()).isSelected()) {
			o.chkAlertVariations.setEnabled(true);
		}
		else {
			synchronized (o.alertLock) {
				if (o.alertThread != null) o.alertThread.requestStop();
				o.alertThread = null;
			}
			o.panelVariations.setBackground(o.backColor);
			o.chkAlertVariations.setEnabled(false);
		}
	}

}
