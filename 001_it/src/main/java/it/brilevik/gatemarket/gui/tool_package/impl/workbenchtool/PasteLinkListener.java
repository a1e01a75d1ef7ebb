/*
 * Pastes clipboard contents into the selected sheet by passing the whole transferable to the
 * table's transfer handler, which picks the flavor itself; the value paste, by contrast, handles
 * only plain text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.SpreadsheetTable;

class PasteLinkListener implements ActionListener {
    final WorkBenchToolFrame frame;

    PasteLinkListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {

        // Does nothing when the frame reports that the clipboard cannot be pasted.
        if (frame.canPasteFromClipboard()) {
            //paste the link of the pasted cells
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (clipboard != null) {
                SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
                SpreadsheetTable t = p.getTable();
                Transferable v_content = clipboard.getContents(null);
                t.getTransferHandler().importData(t, v_content);
            }
        }
    }
}
