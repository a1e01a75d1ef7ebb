/*
 * Gathers undoable edits from a document or other source into one UndoManager shared by a
 * single-step undo and redo action. Each new edit refreshes both actions, so their enabled state
 * and names follow the manager.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class UndoRedoSupport
    implements UndoableEditListener
{

    UndoManager undoManager;
    UndoAction undoAction;
    RedoAction redoAction;

    public UndoRedoSupport()
    {
        undoManager = new UndoManager();
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
    }

    public void undoableEditHappened(UndoableEditEvent undoableeditevent)
    {
        // Adding an edit drops any edits still waiting to be redone, so the redo action is
        // refreshed here too.
        undoManager.addEdit(undoableeditevent.getEdit());
        undoAction.updateUndoState();
        redoAction.updateRedoState();
    }

    public UndoAction getUndoAction()
    {
        return undoAction;
    }

    public RedoAction getRedoAction()
    {
        return redoAction;
    }
}
