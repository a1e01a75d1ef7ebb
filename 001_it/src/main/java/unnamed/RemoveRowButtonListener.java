package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "-" button of an AddRemoveCellEditor: ends the edit, then asks the editor's listener to
 * remove the row that was being edited.
 */
class RemoveRowButtonListener implements ActionListener
{
	final AddRemoveCellEditor editor;

	RemoveRowButtonListener(AddRemoveCellEditor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e)
	{
		AddRemoveEditorListener listener = editor.addRemoveEditorListener;
		int row = editor.editingRow;
		editor.stopCellEditing();
		if (listener != null && row != -1)
			listener.removeRow(row);
	}
}
