/*
 * Links one check box to the alert-variations check box. Selecting it enables that box; clearing
 * it stops any alert thread, restores the panel background and disables that box.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class  AlertVariationsCheckListener  implements  ItemListener {
	
	AlertVariationsCheckListener(Admin  adm) {
		admin=adm;
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (((JCheckBox)e.getSource()).isSelected()) {
			admin.chkAlertVariations.setEnabled(true);
		}
		else {
 			// Depressed only if already activated
			synchronized(admin.alertLock) {
				if (admin.alertThread!=null) admin.alertThread.shutdown();
				admin.alertThread=null;
			}
			admin.panelVariations.setBackground(admin.backColor);
			admin.chkAlertVariations.setEnabled(false);
		}
	}
	
	private final Admin  admin;
}
