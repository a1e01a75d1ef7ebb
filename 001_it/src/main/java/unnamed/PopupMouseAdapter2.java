/*
 * Shows the panel's operator popup over a table row after selecting that row. The popup trigger is
 * checked on press, release and click because AWT platforms differ in which of these mouse events
 * reports it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter2 extends MouseAdapter {
    final OperatorPanel panel;

    PopupMouseAdapter2(OperatorPanel panel) {
        super();
        this.panel = panel;
    }

    private void showPopup(MouseEvent evt) {
        int i = this.panel.table.rowAtPoint(evt.getPoint());
        // rowAtPoint returns -1 when the point is not over a row, so clicks below the last row
        // show nothing.
        if (i < 0) {
            return;
        }
        // Selecting the row first makes the row under the pointer the single selected row while
        // the popup is showing.
        this.panel.table.setRowSelectionInterval(i, i);
        this.panel.operatorPopup.show(evt.getComponent(), evt.getX(), evt.getY());

    }

    public void mouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            this.showPopup(evt);
        }

    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            this.showPopup(evt);
        }

    }

    public void mousePressed(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            this.showPopup(evt);
        }

    }
}
