/*
 * Undo action for an UndoRedoSupport. It undoes one edit from the shared UndoManager, then updates
 * its own enabled state and name and those of the paired redo action.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

public class UndoAction extends AbstractAction
{
    final UndoRedoSupport owner;

    public UndoAction(UndoRedoSupport undoredosupport)
    {
        super("Undo");
        owner = undoredosupport;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // A failed undo is only printed. The state updates below still run.
            owner.undoManager.undo();
        }
        catch(CannotUndoException cannotundoexception)
        {
            System.out.println("Unable to undo: " + cannotundoexception);
        }
        updateUndoState();
        owner.redoAction.updateRedoState();
    }

    /**
     * Enabled only while the manager can undo, with the name taken from getUndoPresentationName.
     * Otherwise it is disabled and named Undo again.
     */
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
