/*
 * Resets the data of the table in the selected tab, which must hold a SheetPanel; what resetData
 * clears is left to the table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSheetListener implements ActionListener {
    final WorkBenchToolFrame frame;

    ResetSheetListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
        p.getTable().resetData();
    }
}
