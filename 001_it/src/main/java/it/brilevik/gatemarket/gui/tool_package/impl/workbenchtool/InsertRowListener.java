/*
 * Inserts a row into the table of the sheet in the selected tab, which must hold a SheetPanel;
 * placement is left to insertRow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRowListener implements ActionListener {
    final WorkBenchToolFrame frame;

    InsertRowListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
        p.getTable().insertRow();
    }
}
