/*
 * Mouse listener for a GTable that passes double-clicks and popup requests on to a
 * CellEventHandler. A press records the cell under the pointer. A popup request first selects that
 * cell if needed, then asks the handler to show its menu. Once destroy clears the handler, both
 * actions stop.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class TablePopupMouseListener extends MouseAdapter {

    private int rowSel;

    private int colSel;

    private CellEventHandler menuHandler;

    public TablePopupMouseListener(CellEventHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    public void destroy() {
        menuHandler = null;
    }

    public void mouseClicked(MouseEvent event) {
        // A double left-click calls onCellCancel and never shows a popup.
        if(SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
            fireDoubleClick();
            return;
        }
        if(event.isPopupTrigger())
            showPopup(event);
    }

    public void mousePressed(MouseEvent e) {
        // The source is cast to GTable, so this listener works only on GTable instances.
        GTable table = (GTable)e.getSource();
        rowSel = table.rowAtPoint(e.getPoint());
        colSel = table.columnAtPoint(e.getPoint());
        if(e.isPopupTrigger())
            showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        if(e.isPopupTrigger())
            showPopup(e);
    }

    private void fireDoubleClick() {
        if(menuHandler == null)
            return;
        menuHandler.onCellCancel();
    }

    /**
     * If the pressed cell is outside the selection, it becomes the only selection. The handler
     * then gets the table and click coordinates.
     */
    private void showPopup(MouseEvent e) {
        if(menuHandler == null)
            return;
        GTable table = (GTable)e.getSource();
        if(!table.isCellSelected(rowSel, colSel)) {
            table.getSelectionModel().setSelectionInterval(rowSel, rowSel);
            table.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
        }
        menuHandler.onCellEdit(table, e.getX(), e.getY());
    }
}
