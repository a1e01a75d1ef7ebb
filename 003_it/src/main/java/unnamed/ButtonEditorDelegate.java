/*
 * Holds the edited value for an IconButton and shows its text on the editor button, with null
 * shown as empty text. The value is returned as stored, not as the shown text.
 */
package unnamed;

class ButtonEditorDelegate extends AbstractEditorDelegate {
	final IconButton iconButton;
	
	ButtonEditorDelegate(IconButton iconButton) {
		super(iconButton);
		this.iconButton = iconButton;
	}

	public void setValue(Object value) {
		super.setValue(value);
		String text = value != null ? value.toString() : "";
		iconButton.editorComponent.setText(text);
	}

	public Object getCellEditorValue() {
		return value;
	}
}
