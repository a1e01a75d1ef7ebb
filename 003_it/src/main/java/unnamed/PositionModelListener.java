/*
 * Keeps a positions panel's listener informed whether every row has both a Volume and a Price,
 * reacting to update, insert and delete events from the table model. It detaches itself from the
 * event source while it works and re-attaches at the end, so model changes made inside the
 * callbacks do not reach it again. Events with a -1 first or last row, such as header changes, are
 * ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class PositionModelListener implements TableModelListener {
	final KeyedTableModel tableModel;
	final PositionsPanel3 pp;
	PositionModelListener(PositionsPanel3 pp, KeyedTableModel tableModel){
	    this.pp = pp;
	    this.tableModel = tableModel;
    }    
    public void tableChanged(final TableModelEvent e) {

        if (-1 == e.getLastRow()  || -1 == e.getFirstRow()) {
            return;
        }

        KeyedTableModel source = (KeyedTableModel) e.getSource();
        source.removeTableModelListener(this);
        // An update rescans all rows and stops at the first one with a null or empty Volume or
        // Price; an empty table counts as complete. For example, rows {10, 99.5} and {5, ""} give
        // false.
        if (e.getType() == TableModelEvent.UPDATE) {
            boolean complete = true;
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                Object rowKey = tableModel.getRowKey(row);

                Object number = tableModel.getValueAt(rowKey,"Volume");
                if (number == null || number.equals("")) {
                    complete = false;
                    break;
                }

                number = tableModel.getValueAt(rowKey, "Price");
                if (number == null || number.equals("")) {
                    complete = false;
                    break;
                }

            }
            // After the completeness flag, only the first updated row is sent, as a one-element
            // list, through onRowsAdded.
            if (pp.listener != null) {
            	pp.listener.onCompleteChanged(complete);
                Object rowKey = source.getRowKey(e.getFirstRow());
                Map rowMap = tableModel.getRow(rowKey);
                List testList = new ArrayList();
                testList.add(rowMap);
                pp.listener.onRowsAdded(testList);
            }
        } else if (e.getType() == TableModelEvent.INSERT) {
            // An insert checks only the last inserted row and can only report false, twice when
            // both cells are blank. A complete row sends nothing.
            int row = e.getLastRow();
            Object rowKey = tableModel.getRowKey(row);

    		Object number = tableModel.getValueAt(rowKey, "Volume");

            if ((number == null || number.equals("")) && pp.listener != null) {
            	pp.listener.onCompleteChanged(false);
            }

            number = tableModel.getValueAt(rowKey, "Price");
            if ((number == null || number.equals("")) && pp.listener != null) {
            	pp.listener.onCompleteChanged(false);
            }
        } else if (e.getType() == TableModelEvent.DELETE) {
            // A delete rescans every row except the index of the first deleted row.
            int rowDeleted = e.getFirstRow();
            boolean complete = true;
            for (int row = 0; row < tableModel.getRowCount(); row++) {

                if (row == rowDeleted) continue;
                Object rowKey = tableModel.getRowKey(row);

                Object number = tableModel.getValueAt(rowKey,"Volume");
                if (number == null || number.equals("")) {
                    complete = false;
                    break;
                }

                number = tableModel.getValueAt(rowKey, "Price");
                if (number == null || number.equals("")) {
                    complete = false;
                    break;
                }

            }
            if (pp.listener != null) {
            	pp.listener.onCompleteChanged(complete);
            }
        }

        source.addTableModelListener(this);

    }
}
