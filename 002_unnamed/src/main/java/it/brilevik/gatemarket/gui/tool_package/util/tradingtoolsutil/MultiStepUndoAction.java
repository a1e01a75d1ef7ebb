/*
 * Undo action for a MultiStepUndoRedoSupport. Each invocation undoes up to three edits from the
 * shared UndoManager. It then refreshes its own enabled state and name, and those of the paired
 * redo action.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

class MultiStepUndoAction extends AbstractAction
{
    final MultiStepUndoRedoSupport owner;

    public MultiStepUndoAction(MultiStepUndoRedoSupport multisteputredosupport)
    {
        super("Undo");
        owner = multisteputredosupport;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Three calls per action. If fewer edits remain, the first failing call throws, the
            // rest are skipped and the message is printed. Example: with one undoable edit, it is
            // undone and the second call fails.
            owner.undoManager.undo();
            owner.undoManager.undo();
            owner.undoManager.undo();
        }
        catch(CannotUndoException cannotundoexception)
        {
            System.out.println("Unable to undo: " + cannotundoexception);
        }
        // Both actions are refreshed because undoing makes edits redoable.
        updateUndoState();
        owner.redoAction.updateRedoState();
    }

    public void updateUndoState()
    {
        if(owner.undoManager.canUndo())
        {
            setEnabled(true);
            putValue("Name", owner.undoManager.getUndoPresentationName());
        } else
        {
            setEnabled(false);
            putValue("Name", "Undo");
        }
    }
}
