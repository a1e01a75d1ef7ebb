/*
 * When an action fires, builds a row map from the owner for the selected row's key and writes it
 * back to the model as an update. A TableException is printed, not rethrown.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class RowSaveListener implements ActionListener {
    final GTreeTableTest owner;
    RowSaveListener(GTreeTableTest aThis) {
        this.owner=aThis;
    }
    public void actionPerformed(ActionEvent evt) {
        try {
            Object parentKey=null;
            Object selectedKey=null;
            int i=owner.table.getSelectedRow();
            // Nothing is saved when no row is selected or when the selected row has no key.
            if (i==-1) return;
            selectedKey=owner.table.getRowController().getRowKey(i);
            if (selectedKey==null) return;
            // parentKey is still null here, so createRow gets no parent.
            Map m2=owner.createRow(parentKey, selectedKey);
            // Entry "0" is dropped so the update never writes that entry.
            m2.remove("0");

            owner.model.updateRow(selectedKey, m2);

        } catch (TableException e) {
            e.printStackTrace();
        }
    }

}//RowSaveListener
