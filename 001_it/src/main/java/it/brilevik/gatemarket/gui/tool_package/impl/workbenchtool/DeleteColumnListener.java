package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the selected column of the sheet in the selected tab.
 */
class DeleteColumnListener implements ActionListener {
    final WorkBenchToolFrame frame;

    DeleteColumnListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
        p.getTable().deleteColumn();
    }
}
