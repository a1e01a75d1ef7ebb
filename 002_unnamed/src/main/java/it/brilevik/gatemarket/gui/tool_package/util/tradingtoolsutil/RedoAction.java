/*
 * Redo action for an UndoRedoSupport. It redoes one edit from the shared UndoManager, then updates
 * its own enabled state and name and those of the paired undo action.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

public class RedoAction extends AbstractAction
{
    final UndoRedoSupport owner;

    public RedoAction(UndoRedoSupport undoredosupport)
    {
        super("Redo");
        owner = undoredosupport;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // A failed redo is only printed. The state updates below still run.
            owner.undoManager.redo();
        }
        catch(CannotRedoException cannotredoexception)
        {
            System.out.println("Unable to redo: " + cannotredoexception);
        }
        updateRedoState();
        owner.undoAction.updateUndoState();
    }

    /**
     * Enabled only while the manager can redo, with the name taken from getRedoPresentationName.
     * Otherwise it is disabled and named Redo again.
     */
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
