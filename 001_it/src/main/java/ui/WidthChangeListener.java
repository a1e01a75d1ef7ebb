/*
 * Property listener that repositions the function cell editor's edit dialog whenever the "width"
 * property changes; it ignores all other property changes.
 */
package ui;

import java.beans.PropertyChangeEvent;

class  WidthChangeListener  implements java.beans.PropertyChangeListener {
	final FunctionCellEditor functionCellEditor;

	WidthChangeListener(final FunctionCellEditor functionCellEditor) {
		this.functionCellEditor = functionCellEditor;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(!evt.getPropertyName().equals("width")) return;
		functionCellEditor.positionEditDialog();
		
	}
};
