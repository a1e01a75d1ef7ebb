package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** The monitor's Disable All: once confirmed, every running instance the monitor shows is stopped. */
class PanicListener implements ActionListener {
    final StgyMonitorToolFrame frame;

    PanicListener(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        if (JOptionPane.showConfirmDialog(frame, ToolInstance.getI18NString(frame.getToolIdentifier(), "DISABLEALL") + '?',
                ToolInstance.getI18NString(frame.getToolIdentifier(), "WARNING"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        Ids model = frame.getMoniStatic().getAllModel();
        Long serial = Long.valueOf(frame.getToolFrameSerialNumber());
        for (int i = 0; i < model.getRowCount(); i++) {
            Instance instance = (Instance) model.getRowKey(i);
            if (serial.equals(instance.getToolFrameSerialNumber()) && StgyMonitorToolFrame.isActiveState(instance.getState())) {
                frame.getMoniStatic().stopInstance(instance);
            }
        }
    }
}
