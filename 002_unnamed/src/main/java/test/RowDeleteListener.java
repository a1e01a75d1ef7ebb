/*
 * Deletes the selected row from the owner's model when an action fires. It then reselects the row
 * now at the same index, or the last row if the deleted row was the last one.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.AbstractSortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowDeleteListener implements ActionListener {
    final GTreeTableTest owner;
    RowDeleteListener(GTreeTableTest aThis) {
        this.owner=aThis;
    }
    public void actionPerformed(ActionEvent evt) {
        Object k=null;
        Object k2=null;
        int i=owner.table.getSelectedRow();
        if (i==-1) return;
        AbstractSortableTable srt=owner.table.getRowController();
        // The view index is turned into a row key through the row controller, because the model
        // removes rows by key rather than by position.
        Object selectedKey=srt.getRowKey(i);
        owner.model.removeRow(selectedKey);
        if (srt.getRowCount()==0) return;
        // Example: with 5 rows, deleting index 4 leaves 4 rows, so the selection moves to index 3.
        if (i>=srt.getRowCount()) i=srt.getRowCount()-1;
        owner.table.getSelectionModel().setSelectionInterval(i,i);
    }
}//RowDeleteListener
