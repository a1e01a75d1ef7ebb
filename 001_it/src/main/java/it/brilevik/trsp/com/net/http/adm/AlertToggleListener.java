package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Enables the alert-variations box while checked; when unchecked it stops any alert thread,
 * restores the panel colour and disables that box.
 */
class AlertToggleListener implements ItemListener {
    final Admin admin;

    AlertToggleListener(Admin admin) {
        this.admin = admin;
    }

    public void itemStateChanged(ItemEvent e) {
        if (((JCheckBox) e.getSource()).isSelected()) {
            admin.chkAlertVariations.setEnabled(true);
        } else {
            synchronized (admin.alertLock) {
                if (admin.alertThread != null) {
                    admin.alertThread.stopTh();
                }
                admin.alertThread = null;
            }
            admin.panelVariations.setBackground(admin.backColor);
            admin.chkAlertVariations.setEnabled(false);
        }
    }
}
