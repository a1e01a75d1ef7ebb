package unnamed;

import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * A combo box that is its own table cell editor (SelectionComboBox, ComboBoxModelEditor): the
 * items of a DefaultComboBoxModel are copied into the box, the first one selected; choosing an
 * item ends the edit (CommitEditListener), and the subclass gives the cell's new value.
 */
public abstract class BaseComboBox extends JComboBox implements TableCellEditor {

    public BaseComboBox(Object model) {
        if (model instanceof DefaultComboBoxModel) {
            DefaultComboBoxModel items = (DefaultComboBoxModel) model;
            for (int i = 0; i < items.getSize(); i++) {
                addItem(items.getElementAt(i));
            }
            if (items.getSize() != 0) {
                setSelectedIndex(0);
            }
        }
        addActionListener(new CommitEditListener(this));
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    @Override
    public void cancelCellEditing() {
        ChangeEvent e = new ChangeEvent(this);
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                ((CellEditorListener) listeners[i + 1]).editingCanceled(e);
            }
        }
    }

    /** Tells the table that the edit is over; it then reads getCellEditorValue. */
    public void fireEditingStopped() {
        ChangeEvent e = new ChangeEvent(this);
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                ((CellEditorListener) listeners[i + 1]).editingStopped(e);
            }
        }
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }
}
