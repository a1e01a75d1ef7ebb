package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "+" button of an AddRemoveCellEditor: ends the edit, then asks the editor's listener for a
 * new row.
 */
class AddRowButtonListener implements ActionListener
{
	final AddRemoveCellEditor editor;

	AddRowButtonListener(AddRemoveCellEditor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e)
	{
		AddRemoveEditorListener listener = editor.addRemoveEditorListener;
		editor.stopCellEditing();
		if (listener != null)
			listener.reset();
	}
}
