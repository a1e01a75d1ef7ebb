/*
 * Action listener that cancels the current edit of the given function cell editor when fired.
 */
package ui;

class  CancelEditListener  implements java.awt.event.ActionListener {
	final FunctionCellEditor functionCellEditor;

	CancelEditListener(final FunctionCellEditor functionCellEditor) {
		this.functionCellEditor = functionCellEditor;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		 functionCellEditor.cancelCellEditing();
	}
};
