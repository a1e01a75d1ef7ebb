/*
 * Table for in-place editing: cells can be selected singly or in multiple intervals, editing stops
 * when focus leaves, the header popup and click sorting are off, and the resize mode is fixed.
 * When rows are deleted, it first drops the per-cell editors kept in mapOfEditableColumn for those
 * rows, then lets the normal deletion handling run.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class EditableTable extends EditableColumnTable {

    public EditableTable(TableModel mdl, ContainerSettings containerSettings, TextSettings textSettings) {
        super(mdl, containerSettings, textSettings);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setCellSelectionEnabled(true);
        setEnabledHeaderPopupMenu(false);
        setSortOnClickEnabled(false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * After an edit starts, a JTextField editor has all its text selected, so typing replaces it.
     * Any failure in that step is printed, and the edit still counts as started.
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        boolean ret = super.editCellAt(row, column, e);
        if (ret) {
            Component c = null;
            try {
                c = getEditorComponent();
                if (c instanceof JTextField) {
                    ((JTextField) c).selectAll();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * The argument is ignored; every call sets AUTO_RESIZE_SUBSEQUENT_COLUMNS.
     */
    @Override
    public void setAutoResizeMode(int autoResizeMode) {
        super.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }

    /**
     * Editor keys have the form "<row key>.<rest>", and the dot keeps row key 7 from matching
     * "70.x". Matching keys are collected first and removed in a second loop, because removing
     * them during the key-set loop would invalidate its iterator. Removed AddRemoveCellEditor
     * instances have their listener set to null.
     */
    @Override
    protected boolean fireTableRowsDeleted(GTableModelEvent evt) {
        List rows = evt.getRowKeys();
        List selected = new ArrayList();
        Iterator rowsValuesI = rows.iterator();
        while (rowsValuesI.hasNext()) {
            Object value = rowsValuesI.next();
            Iterator keysI = mapOfEditableColumn.keySet().iterator();
            while (keysI.hasNext()) {
                String key = (String) keysI.next();
                if (key.startsWith(value + "."))
                    selected.add(key);
            }
        }

        Iterator selectedI = selected.iterator();
        while (selectedI.hasNext()) {
            String key = (String) selectedI.next();
            Object editor = mapOfEditableColumn.remove(key);
            if (editor != null && editor instanceof AddRemoveCellEditor)
                ((AddRemoveCellEditor) editor).setListener(null);
            editor = null;
        }
        return super.fireTableRowsDeleted(evt);
    }
}
