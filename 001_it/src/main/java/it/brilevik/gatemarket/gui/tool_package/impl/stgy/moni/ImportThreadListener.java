package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Hears the instances of an import made one by one; once all have answered, the external links
 * imported are followed and the count of those refused is told.
 */
class ImportThreadListener implements ActionHandler {
    private final ImportInstancesListener listener;
    private final List importRows;
    private final List externalLinks;
    private int answered;
    private int refused;

    ImportThreadListener(ImportInstancesListener listener, List importRows, List externalLinks) {
        this.listener = listener;
        this.importRows = importRows;
        this.externalLinks = externalLinks;
    }

    public synchronized void handle(boolean success, DataSourceListener source, String name) {
        answered++;
        if (!success) {
            refused++;
        }
        if (answered < importRows.size()) {
            return;
        }
        final StgyMonitorToolFrame frame = listener.monitorFrame;
        for (int i = 0; i < externalLinks.size(); i++) {
            frame.moniStatic.addDataVariables((List) externalLinks.get(i));
        }
        if (refused > 0) {
            final String text = refused + " / " + answered;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(frame, text, ToolInstance.getI18NString(frame.getToolIdentifier(), "IMPORT"),
                            JOptionPane.WARNING_MESSAGE);
                }
            });
        }
    }
}
