package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoableEditHandler implements UndoableEditListener
{
    final ScriptEditPanel editPanel;

    UndoableEditHandler (ScriptEditPanel aPnl)
    {
        super ();
        editPanel=aPnl;
    }

    /**
     * Messaged when the Document has created an edit, a significant edit is
     * added to <code>um</code>, the panel's undo manager.
     */
    public void undoableEditHappened (UndoableEditEvent e)
    {
        // Only significant edits reach the undo manager, so each undo or redo step covers one
        // change the user can see.
        if (!e.getEdit ().isSignificant ())
            return;

        //Remember the edit and update the undo/redo state
        editPanel.um.addEdit (e.getEdit ());
        // The undo and redo state is refreshed after every recorded edit so it matches the
        // manager's current history.
        editPanel.updateUndoRedoState ();
    }
}
