/*
 * Copies the selection of the sheet in the selected tab to the system clipboard, letting the
 * table's own transfer handler build the exported data.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.SpreadsheetTable;

class CopyToClipboardListener implements ActionListener {
    final WorkBenchToolFrame frame;

    CopyToClipboardListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if (clipboard != null) {
            SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
            SpreadsheetTable t = p.getTable();
            // ACTION_COPY has the same value as TransferHandler.COPY, so the source cells are kept
            // rather than moved out.
            t.getTransferHandler().exportToClipboard(t, clipboard, DnDConstants.ACTION_COPY);
        }
    }
}
