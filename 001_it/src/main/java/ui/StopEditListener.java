/*
 * Action listener that commits the function cell editor's current edit by calling stopCellEditing
 * when fired.
 */
package ui;

class  StopEditListener  implements java.awt.event.ActionListener {
	final FunctionCellEditor functionCellEditor;

	StopEditListener(final FunctionCellEditor functionCellEditor) {
		this.functionCellEditor = functionCellEditor;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		 functionCellEditor.stopCellEditing();
	}
};
