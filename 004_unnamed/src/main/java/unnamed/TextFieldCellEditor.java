package unnamed;

import javax.swing.JTextField;

/**
 * Right-aligned text editor that needs a double click to start editing.
 */
public class TextFieldCellEditor extends FocusCommitCellEditor {
	protected static final String empty_string = ""; // $NON-NLS-1$
	
	public TextFieldCellEditor(JTextField textField) {
		super(textField);
		this.editorComponent = textField;
		this.clickCountToStart = 2;
		// Replaces the delegate so values pass through the integer check below.
		this.delegate = new TextFieldEditorDelegate(this,textField);
		textField.addActionListener(delegate);
		textField.setHorizontalAlignment(JTextField.RIGHT);
	}
	
}
