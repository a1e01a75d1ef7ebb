package unnamed;

import java.awt.event.ActionEvent;

/**
 * Stores the value and sets the toggle state from it.
 */
class ToggleEditorDelegate extends AbstractEditorDelegate {
	
	final ToggleCellEditor toggleEditor;
	
	ToggleEditorDelegate(ToggleCellEditor toggleEditor) {
		super(toggleEditor);
		this.toggleEditor = toggleEditor;
	}

	public void setValue(Object value) {
		super.setValue(value);
		String text = value != null ? value.toString() : "";
		// Only an exact text match selects; null and any other value, such as "2", leave it
		// unselected.
		boolean selected = toggleEditor.selectedValue.equals(text);
		toggleEditor.editorComponent.setSelected(selected);
	}

	public Object getCellEditorValue() {
		// The raw value is returned, not selectedValue or unselectedValue.
		return value;
	}

	/** The toggle was pressed: the cell takes the value of its new state, and the editing ends. */
	public void actionPerformed(ActionEvent e) {
		setValue(toggleEditor.editorComponent.isSelected() ? toggleEditor.selectedValue : toggleEditor.unselectedValue);
		super.actionPerformed(e);
	}
}
