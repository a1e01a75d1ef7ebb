package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts a column into the sheet in the selected tab.
 */
class InsertColumnListener implements ActionListener {
    final WorkBenchToolFrame frame;

    InsertColumnListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
        p.getTable().insertColumn();
    }
}
