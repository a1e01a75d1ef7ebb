/*
 * Keeps the function cell editor's edit dialog placed against the watched component: whenever that
 * component moves or is resized, the dialog is repositioned, but only while it is visible.
 */
package ui;

import java.awt.event.ComponentEvent;

class  EditDialogMoveListener  extends java.awt.event.ComponentAdapter {
	final FunctionCellEditor functionCellEditor;
	
	EditDialogMoveListener(final FunctionCellEditor functionCellEditor) {
		this.functionCellEditor = functionCellEditor;
	}
	@Override
	public void componentMoved(ComponentEvent e) {
		if (! (functionCellEditor.editDialog.isVisible())) return;

		functionCellEditor.positionEditDialog();
	}
	@Override
    public void componentResized(ComponentEvent e)
    {
		if (! (functionCellEditor.editDialog.isVisible())) return;

        functionCellEditor.positionEditDialog();
    }
};
