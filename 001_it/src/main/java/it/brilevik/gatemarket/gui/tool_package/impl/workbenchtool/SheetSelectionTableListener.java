/*
 * Watches the sheet's table model and, when the single selected cell is the one that changed,
 * reports its new text to the panel's selection listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import unnamed.CellValue2;

class SheetSelectionTableListener implements TableModelListener {
    final SheetPanel sheetPanel;

    SheetSelectionTableListener(SheetPanel sheetPanel) {
        this.sheetPanel = sheetPanel;
    }

    public void tableChanged(TableModelEvent e) {
        // Only UPDATE events are considered; inserts and deletes are ignored.
        if (e.getType() == TableModelEvent.UPDATE) {
            int[] rows = sheetPanel.table.getSelectedRows(), cols = sheetPanel.table.getSelectedColumns();
            if (rows.length == 1 && cols.length == 1) {
                // Matches on the event's first row only; a whole-row update reports column
                // ALL_COLUMNS (-1), which never equals a selected column.
                if (rows[0] == e.getFirstRow() && cols[0] == e.getColumn()) {
                    CellValue2 cdata = (CellValue2) sheetPanel.table.getValueAt(rows[0],
                            cols[0]);
                    if (cdata != null) {
                        // An empty cell sends nothing, while a null cell is reported as null.
                        if (!cdata.isEmpty()) {
                            sheetPanel.sheetSelectionListener.onSelectionChanged(cdata.toString());
                        }
                    } else {
                        sheetPanel.sheetSelectionListener.onSelectionChanged(null);
                    }
                }
            }
        }
    }
}
