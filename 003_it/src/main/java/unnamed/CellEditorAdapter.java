/*
 * Listens to a cell editor and, when an edit is committed, asks the split dialog to recompute its
 * remainder; a cancelled edit changes nothing.
 */
package unnamed;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditorAdapter implements CellEditorListener
{
    final SplitContractsDialog dialog;
    
    CellEditorAdapter(SplitContractsDialog dialog){
    	this.dialog = dialog;
    }

    @Override
    public void editingCanceled(ChangeEvent event)
    {
    }

    @Override
    public void editingStopped(ChangeEvent event)
    {
        dialog.updateRemainder();
    }
}
