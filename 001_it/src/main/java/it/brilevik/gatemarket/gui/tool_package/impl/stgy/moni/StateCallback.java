package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Hears the unloads or removals of several instances; when all are answered, the refusals are shown. */
class StateCallback implements ActionHandler {
    final StgyMonitorToolFrame frame;
    final Instance[] instances;
    private int left;
    private final StringBuffer errors = new StringBuffer();

    StateCallback(StgyMonitorToolFrame frame, Instance[] instances) {
        this.frame = frame;
        this.instances = instances;
        this.left = instances.length;
    }

    public synchronized void handle(boolean success, DataSourceListener source, String msg) {
        if (!success) {
            errors.append("- ").append(msg).append('\n');
        }
        if (--left > 0 || errors.length() == 0) {
            return;
        }
        final String text = errors.toString();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(frame, text, ToolInstance.getI18NString(frame.getToolIdentifier(), "WARNING"),
                        JOptionPane.WARNING_MESSAGE);
            }
        });
    }
}
