/*
 * Swing action that redoes the last undone edit in the panel's undo manager and then asks the
 * panel to refresh its undo and redo state. A failed redo is printed and not rethrown, so the
 * state refresh still runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class RedoAction extends AbstractAction
{
    final ScriptEditPanel editPanel;

    public RedoAction (ScriptEditPanel aPnl, String name, boolean enable)
    {
        super (name);
        editPanel=aPnl;
        setEnabled (enable);
    }

    public void actionPerformed (ActionEvent e)
    {
        try
        {
            editPanel.um.redo ();
        }
        catch (CannotRedoException ex)
        {
            ex.printStackTrace ();
        }
        editPanel.updateUndoRedoState ();
    }
}
