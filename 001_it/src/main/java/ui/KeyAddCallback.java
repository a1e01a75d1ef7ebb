/*
 * Supplies rows for a KeyValueTable: newRowValues asks the user for a key and rejects keys that
 * are already present. The remaining callbacks move focus into a newly started editor and clear
 * the tab's row selection after a delete; the others do nothing.
 */
package ui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;

class KeyAddCallback implements TableEditorListener {
    KeyAddCallback(KeyValueTable keyValueTable) {
        super();
        this.keyValueTable=keyValueTable;
    }

    @Override
    public void afterAdd() {
    }

    @Override
    public void beforeAdd() {

    }

    @Override
    public Object[] newRowValues() {
        // The user is asked again until a key not already in the table is given. Cancelling or
        // entering a blank key ends the loop with null, meaning no row is added.
        String key=null;
        boolean done=false;
        while(!done) {
            key=JOptionPane.showInputDialog(keyValueTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().getEditFrame(),"Please enter a unique key for the new item","Add Item",JOptionPane.QUESTION_MESSAGE);
            if(key==null||key.trim().length()==0) return null;
            // Duplicates are checked with the untrimmed text, so " a" and "a" count as different
            // keys.
            if(keyValueTable.containsKey(key)) {
                int choice=JOptionPane.showOptionDialog(keyValueTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().getEditFrame(),"A key with name='"+key+"' already exists","Edit",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);
                // Closing the warning dialog without a choice is
                // treated the same as Cancel.
                if(choice==JOptionPane.CANCEL_OPTION||choice==JOptionPane.CLOSED_OPTION) return null;
            } else done=true;
        }
        // A new row is the entered key with an empty string as its value.
        Object[] row={key,""};
        return row;
    }

    @Override
    public void rowEdited(int row) {

    }

    @Override
    public void editingStarted(TableCellEditor editor) {
        // Focus is moved after the current event, once the editor component is in place.
        SwingUtilities.invokeLater(new FocusTextFieldTask(this,editor));
    }

    @Override
    public void rowsSelected(int[] rows) {

    }

    @Override
    public void rowsDeleted(int[] rows,Object[][] values) {
        // Passing -1 clears the selected row after any deletion.
        keyValueTable.metaTypeInstanceTab.selectRow(-1);
    }

    @Override
    public void rowsMoved() {
    }

    @Override
    public void rowsRemoved() {
    }

    final KeyValueTable keyValueTable;
}
