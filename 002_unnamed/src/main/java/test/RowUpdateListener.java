/*
 * When an action fires, builds a row from the owner and loads it into the model under the selected
 * row's key. With no selection, both keys passed are null.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class RowUpdateListener implements ActionListener {
    final GTreeTableTest owner;
    RowUpdateListener(GTreeTableTest aThis) {
        this.owner=aThis;
    }
    public void actionPerformed(ActionEvent evt) {
        try {
            Object key=null;
            Object selectedKey=null;
            int i=owner.table.getSelectedRow();
            if (i!=-1) selectedKey=owner.table.getRowController().getRowKey(i);
            // Unlike the save listener, the selected key is passed first here, and the second
            // argument is always null.
            Map r=owner.createRow(selectedKey, key);
            owner.model.loadFromParent(r, selectedKey);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }
}//RowUpdateListener
