/*
 * Shows the report table's context menu after setting which show and save items are usable.
 * Pressed, released and clicked events all forward to showPopupMenu when the event is the popup
 * trigger, because platforms differ in which event carries it. When the tool's context is not
 * connected, every item is disabled. Otherwise, a right click on a row, with at most one row
 * selected, selects that row. Each format's items are then enabled only when that format's cell
 * for the row is not empty.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.ToolEventListener;

/**
 * Inner class PopupMenuHandler
 */
class PopupMenuHandler extends MouseAdapter {

    PopupMenuHandler(InfoReportPanel2 irp) {
        // constructor
        super();
        owner = irp;
    }

    final InfoReportPanel2 owner;

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopupMenu(e);
    }

    private void showPopupMenu(MouseEvent e) {
        // The frame's context is cast to ToolEventListener, so a context of another type throws
        // ClassCastException here.
        if (!((ToolEventListener) owner.getToolFrame().getContext()).isConnected()) {
            // Not available, so disable the menu items.
            owner.showPDFMenuItem.setEnabled(false);
            owner.showXMLMenuItem.setEnabled(false);
            owner.showTXTMenuItem.setEnabled(false);
            owner.savePDFMenuItem.setEnabled(false);
            owner.saveXMLMenuItem.setEnabled(false);
            owner.saveTXTMenuItem.setEnabled(false);
            owner.saveZIPMenuItem.setEnabled(false);
        }
        else {
            //set 'Show' and 'Save' menuitems according to file availability
            int selCount = owner.myGTable.getSelectedRowCount();
            // A multiple selection disables everything even with the pointer on a row. For
            // example, with three rows selected the else branch runs.
            if ((selCount == 1 || selCount == 0) && owner.myGTable.rowAtPoint(e.getPoint()) >= 0) {
                // rowAtPoint returns -1 when the click is below the last row; that case is
                // handled by the branch below.
                int r = owner.myGTable.rowAtPoint(e.getPoint());
                // The clicked row becomes the single selection, so the chosen menu action applies
                // to that row.
                owner.myGTable.setRowSelectionInterval(r, r);
                boolean naSet = false;

                // The view row is converted to a model key before the "pdf" column is read, so
                // sorting does not mix up rows. Only an empty string disables the items; a null
                // value is not equal to "" and so enables them.
                naSet = !"".equals(((KeyedTableModel) owner.myGTable.getModel()).getValueAt(owner.myGTable.getRowController().convertRowViewToRowKey(r), "pdf"));
                owner.showPDFMenuItem.setEnabled(naSet);
                owner.savePDFMenuItem.setEnabled(naSet);

                naSet = !"".equals(((KeyedTableModel) owner.myGTable.getModel()).getValueAt(owner.myGTable.getRowController().convertRowViewToRowKey(r), "txt"));
                owner.showTXTMenuItem.setEnabled(naSet);
                owner.saveTXTMenuItem.setEnabled(naSet);

                naSet = !"".equals(((KeyedTableModel) owner.myGTable.getModel()).getValueAt(owner.myGTable.getRowController().convertRowViewToRowKey(r), "xml"));
                owner.showXMLMenuItem.setEnabled(naSet);
                owner.saveXMLMenuItem.setEnabled(naSet);

                // ZIP has only a save item, no show item.
                naSet = !"".equals(((KeyedTableModel) owner.myGTable.getModel()).getValueAt(owner.myGTable.getRowController().convertRowViewToRowKey(r), "zip"));
                owner.saveZIPMenuItem.setEnabled(naSet);
            }
            else {
                // more than one row selected, or no row under the pointer
                owner.showPDFMenuItem.setEnabled(false);
                owner.showXMLMenuItem.setEnabled(false);
                owner.showTXTMenuItem.setEnabled(false);
                owner.savePDFMenuItem.setEnabled(false);
                owner.saveXMLMenuItem.setEnabled(false);
                owner.saveTXTMenuItem.setEnabled(false);
                owner.saveZIPMenuItem.setEnabled(false);
            }
        }
        // The menu is shown in every case, even when all its items are disabled.
        owner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}
