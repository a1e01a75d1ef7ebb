package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Cell editor base: keeps the editor listeners and accepts every edit; subclasses give the
 * component.
 */
public abstract class BaseCellEditor implements CellEditor {

    protected EventListenerList listenerList = new EventListenerList();

    public Object getCellEditorValue() {
        return null;
    }

    public boolean isCellEditable(EventObject event) {
        return true;
    }

    public boolean shouldSelectCell(EventObject event) {
        return false;
    }

    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingStopped() {
        CellEditorListener[] l = listenerList.getListeners(CellEditorListener.class);
        ChangeEvent e = new ChangeEvent(this);
        for (int i = l.length - 1; i >= 0; i--) {
            l[i].editingStopped(e);
        }
    }

    protected void fireEditingCanceled() {
        CellEditorListener[] l = listenerList.getListeners(CellEditorListener.class);
        ChangeEvent e = new ChangeEvent(this);
        for (int i = l.length - 1; i >= 0; i--) {
            l[i].editingCanceled(e);
        }
    }
}
