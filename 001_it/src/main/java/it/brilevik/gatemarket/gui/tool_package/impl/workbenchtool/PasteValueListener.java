/*
 * Pastes clipboard text into the selected sheet, starting at the selected cell, by handing the raw
 * string to the table's handler instead of importing the full transferable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import unnamed.DataFlavors2;
import unnamed.SpreadsheetTable;
import unnamed.TableTransferHandler3;

class PasteValueListener implements ActionListener {

    final WorkBenchToolFrame frame;

    PasteValueListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if (clipboard != null) {
            SheetPanel p = (SheetPanel) frame.tabbedPane.getSelectedComponent();
            SpreadsheetTable t = p.getTable();
            // getSelectedRow and getSelectedColumn return -1 when nothing is selected, and the
            // paste is then skipped because there is no anchor cell.
            int row = t.getSelectedRow();
            int col = t.getSelectedColumn();
            //paste the default data of the pasted cells
            if (row != -1 && col != -1) {
                Transferable v_content;
                try {
                    v_content = clipboard.getContents(null);
                    // Only the string flavor is used; any other clipboard content is ignored
                    // without a message.
                    if (v_content.isDataFlavorSupported(DataFlavors2.stringFlavor)) {
                        // The handler must be a TableTransferHandler3, because pasteText is not
                        // part of the standard TransferHandler.
                        TableTransferHandler3 tf = (TableTransferHandler3) t.getTransferHandler();
                        tf.pasteText(t, v_content.getTransferData(DataFlavors2.stringFlavor), row, col);
                    }
                } catch (UnsupportedFlavorException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
