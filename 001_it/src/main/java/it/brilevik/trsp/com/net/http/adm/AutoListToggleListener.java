package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Starts or stops the periodic client listing when its check box is toggled.
 */
class AutoListToggleListener implements ItemListener {
    final JCheckBox chkb;
    final Admin admin;
    
    AutoListToggleListener(Admin admin, JCheckBox b) {
        this.admin = admin;
        chkb = b;
    }
    
    public void itemStateChanged(ItemEvent e) {
        // Set while this listener unchecks the box itself, so the event fired by that
        // setSelected(false) is ignored instead of stopping a thread that was never started.
        if (admin.filterUndesidered) {
            return;
        }
        if (((JCheckBox) e.getSource()).isSelected()) {
            // An empty period would make the thread's parseInt fail, so the box is unchecked and
            // the user warned before any thread is created.
            if (admin.tFAutoListPeriod.getText().length() == 0) {
                admin.filterUndesidered = true;
                chkb.setSelected(false);
                admin.filterUndesidered = false;
                JOptionPane.showMessageDialog(admin, "Please specify a period", "Warning", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The field is locked while running because the thread reads the period only once at
            // start.
            admin.tFAutoListPeriod.setEditable(false);
            admin.autoListThread = new AutoListThread(admin);
            admin.autoListThread.start();
        } else {
            // Relies on a thread having been started when the box was checked.
            admin.autoListThread.stopTh();
            admin.autoListThread = null;
            admin.panelVariations.setBackground(admin.backColor);
            admin.tFAutoListPeriod.setEditable(true);
        }
    }
}
