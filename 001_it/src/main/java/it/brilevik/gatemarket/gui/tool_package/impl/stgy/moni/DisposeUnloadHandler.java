package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** A monitor closing once its instances are unloaded or removed: it closes when all are, else the refusals are shown and it stays. */
class DisposeUnloadHandler implements ActionHandler {
    final StgyMonitorToolFrame frame;
    final Instance[] instances;
    final WindowEvent event;

    DisposeUnloadHandler(StgyMonitorToolFrame frame, Instance[] instances, WindowEvent event) {
        this.frame = frame;
        this.instances = instances;
        this.event = event;
    }

    public void handle(final boolean success, DataSourceListener source, final String msg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                it.brilevik.gatemarket.gui.core.ToolFrame.setWaitState(frame, true);
                if (success) {
                    frame.forceDispose();
                } else {
                    JOptionPane.showMessageDialog(frame, msg, ToolInstance.getI18NString(frame.getToolIdentifier(), "WARNING"),
                            JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }
}
