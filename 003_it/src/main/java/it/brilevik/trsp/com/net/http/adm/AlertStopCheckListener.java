/*
 * Stops alerting when its check box is cleared: shuts down the Admin's alert thread and restores
 * the variations panel colour. Selecting the box does nothing here.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class  AlertStopCheckListener  implements  ItemListener {
	
	AlertStopCheckListener(Admin  adm) {
		admin=adm;
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (((JCheckBox)e.getSource()).isSelected()==false) {	// Depressed only if already activated
			// Holding alertLock keeps the null test, the shutdown and the reset of alertThread
			// together against other code that holds the same lock.
			synchronized(admin.alertLock) {
				if (admin.alertThread!=null) admin.alertThread.shutdown();
				admin.alertThread=null;
			}
			admin.panelVariations.setBackground(admin.backColor);
		}
	}
	
	private final Admin  admin;
}
