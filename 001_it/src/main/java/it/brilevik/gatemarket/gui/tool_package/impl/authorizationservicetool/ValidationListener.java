package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.util.EventObject;

import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;

/** The value asked for by the update's check has been typed: the update is tried again. */
class ValidationListener implements CellChangeListener {

    final AuthorizationServiceToolFrame frame;
    final boolean recursively;

    ValidationListener(AuthorizationServiceToolFrame frame, boolean recursively) {
        this.frame = frame;
        this.recursively = recursively;
    }

    @Override
    public void onCellEvent(EditableColumnTable table, EventObject e, int row, int column) {
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int column) {
        table.removeEditorListener(this);
        if (frame.baseTreeElem != null) {
            frame.updateNode(frame.baseTreeElem, recursively);
        }
    }

    @Override
    public void onCellIndexChange(EditableColumnTable table, int row, int column) {
    }
}
