package unnamed;

/**
 * Stores the value and sets the toggle state from it.
 */
class ToggleEditorDelegate extends AbstractToggleEditorDelegate {
	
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
}
