package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

/** Undo of the source panel: undoes the last text edit, then refreshes the undo/redo items. */
class UndoAction extends AbstractAction
{
    final ScriptEditPanel editPanel;

    public UndoAction (ScriptEditPanel aPnl, String name, boolean enable)
    {
        super (name);
        editPanel=aPnl;
        setEnabled (enable);
    }

    public void actionPerformed (ActionEvent e)
    {
        try
        {
            editPanel.um.undo ();
        }
        catch (CannotUndoException ex)
        {
            ex.printStackTrace ();
        }
        editPanel.updateUndoRedoState ();
    }
}
