/*
 * Redo action for a MultiStepUndoRedoSupport. Each invocation redoes up to three edits from the
 * shared UndoManager. It then refreshes its own enabled state and name, and those of the paired
 * undo action.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class MultiStepRedoAction extends AbstractAction
{
    final MultiStepUndoRedoSupport owner;

    public MultiStepRedoAction(MultiStepUndoRedoSupport multisteputredosupport)
    {
        super("Redo");
        owner = multisteputredosupport;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Three calls per action. If fewer edits remain, the first failing call throws, the
            // rest are skipped and the message is printed. Example: with two redoable edits, both
            // are redone and the third call fails.
            owner.undoManager.redo();
            owner.undoManager.redo();
            owner.undoManager.redo();
        }
        catch(CannotRedoException cannotredoexception)
        {
            System.out.println("Unable to redo: " + cannotredoexception);
        }
        // Both actions are refreshed because redoing makes edits undoable again.
        updateRedoState();
        owner.undoAction.updateUndoState();
    }

    public void updateRedoState()
    {
        if(owner.undoManager.canRedo())
        {
            setEnabled(true);
            putValue("Name", owner.undoManager.getRedoPresentationName());
        } else
        {
            setEnabled(false);
            putValue("Name", "Redo");
        }
    }
}
