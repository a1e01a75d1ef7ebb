package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Stops any alert thread and restores the panel colour when the box is unchecked; checking it does
 * nothing here.
 */
class AlertStopListener implements ItemListener {
    final Admin admin;

    AlertStopListener(Admin admin) {
        this.admin = admin;
    }

    public void itemStateChanged(ItemEvent e) {
        if (!((JCheckBox) e.getSource()).isSelected()) {
            // alertThread is read and cleared under alertLock, so the stop and null check cannot
            // interleave with another holder of that lock.
            synchronized (admin.alertLock) {
                if (admin.alertThread != null) {
                    admin.alertThread.stopTh();
                }
                admin.alertThread = null;
            }
            admin.panelVariations.setBackground(admin.backColor);
        }
    }
}
