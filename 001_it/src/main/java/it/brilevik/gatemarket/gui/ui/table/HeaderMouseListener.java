/*
 * Handles mouse releases on a GTable header. With the resize cursor showing, a double-click packs
 * the column whose border was hit. Otherwise a Shift+left click requests a filter, a plain single
 * left click requests a sort, and other buttons open the header popup.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

class HeaderMouseListener extends MouseAdapter {
    final GTable table;
    HeaderMouseListener(GTable table_) {
        table = table_;
    }
    @Override
    public void mouseReleased(MouseEvent e) {
        int vc = table.getColumnModel().getColumnIndexAtX(e.getX());
        if (vc == -1) {
            return;
        }
        final int mc = table.convertColumnIndexToModel(vc);
        if (mc == -1) {
            return;
        }
        final String columnId = (String) table.getColumnModel()
                .getColumn(vc).getIdentifier();
        int clicks = e.getClickCount();
        JTableHeader h = (JTableHeader) e.getSource();
        // While the resize cursor shows, the release ends a border drag, so it never sorts or
        // filters.
        if (h.getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
            if (clicks == 2) {
                Rectangle r = h.getHeaderRect(vc);
                // Shrinking the rect by 3 pixels on each side leaves only border clicks outside
                // it; e.g. x=100 and width=80 become x=103 and width=74.
                r.grow(-3, 0);
                Point p = e.getPoint();
                if (r.contains(p)) {
                    return;
                }
                int mid = r.x + r.width / 2;
                // A click left of the midpoint hit the left border, which belongs to the previous
                // column.
                int column = p.x < mid ? vc - 1 : vc;
                table.packColumn(column);
            }
            return;
        }
        if (e.getButton() == MouseEvent.BUTTON1) {
            // The modifiers must equal SHIFT_DOWN_MASK exactly, so Shift held together with Ctrl
            // or Alt sorts instead of filtering.
            if (e.getModifiersEx() == MouseEvent.SHIFT_DOWN_MASK) {
                table.filterRequested(columnId);
            } else {
                if (e.getClickCount() == 1 && mc != -1) {
                    if (!table.sortOnClickEnabled) {
                        return;
                    }
                    table.sortRequested(columnId);
                }
            }
        } else {
            // Popup triggers vary by platform (on press on Linux): a right button's release shows it too.
            if (table.popupHeaderMenuEnabled && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)) {
                table.showPopup(e);
            }
        }
    }
}
