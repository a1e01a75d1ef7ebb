/*
 * Deletes a row from the table of the sheet in the selected tab, which must hold a SheetPanel;
 * which row is left to deleteRow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowListener implements ActionListener {
    final WorkBenchToolFrame frame;

    DeleteRowListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
        p.getTable().deleteRow();
    }
}
