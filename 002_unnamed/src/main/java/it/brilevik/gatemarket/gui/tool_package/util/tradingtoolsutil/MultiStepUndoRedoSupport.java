/*
 * Collects undoable edits from whatever it is registered on into one UndoManager. It owns the
 * paired multi-step undo and redo actions, which reach that manager through package access. Each
 * new edit refreshes both actions' enabled state and names.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class MultiStepUndoRedoSupport
    implements UndoableEditListener
{

    UndoManager undoManager;
    MultiStepUndoAction undoAction;
    MultiStepRedoAction redoAction;

    public MultiStepUndoRedoSupport()
    {
        undoManager = new UndoManager();
        undoAction = new MultiStepUndoAction(this);
        redoAction = new MultiStepRedoAction(this);
    }

    public void undoableEditHappened(UndoableEditEvent undoableeditevent)
    {
        // Adding an edit drops any edits still waiting to be redone in the UndoManager, so the
        // redo action is refreshed as well as undo.
        undoManager.addEdit(undoableeditevent.getEdit());
        undoAction.updateUndoState();
        redoAction.updateRedoState();
    }

    public MultiStepUndoAction getUndoAction()
    {
        return undoAction;
    }

    public MultiStepRedoAction getRedoAction()
    {
        return redoAction;
    }
}
