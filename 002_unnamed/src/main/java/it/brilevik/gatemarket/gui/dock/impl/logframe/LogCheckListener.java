/*
 * Passes the checkbox state to the log frame each time the box is clicked, subscribing or
 * unsubscribing it; the event source is cast, so it must be a JCheckBox.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class LogCheckListener implements ActionListener {
    final LogFrame logFrame;

    LogCheckListener(LogFrame logFrame) {
        this.logFrame = logFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox c = (JCheckBox) e.getSource();
        logFrame.setLogEnabled(c.isSelected());
    }
}
