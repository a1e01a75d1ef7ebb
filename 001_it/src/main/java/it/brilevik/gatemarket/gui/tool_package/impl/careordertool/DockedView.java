package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler of the care order table: a double click works the row (see onProposalRowClick), a
 * popup trigger selects the row under the mouse and shows the care order popup.
 */
class DockedView extends MouseAdapter {

    final CareOrderWindow window;

    DockedView(CareOrderWindow window) {
        this.window = window;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        } else if (e.getClickCount() == 2) {
            window.onProposalRowClick();
        }
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopup(e);
        else
            window.updateMenuState();
    }

    private void showPopup(MouseEvent e) {
        GTable table = (GTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        if (row >= 0 && !table.isRowSelected(row))
            table.getSelectionModel().setSelectionInterval(row, row);
        window.updateMenuState();
        window.popUPMenu.show(table, e.getX(), e.getY());
    }
}
