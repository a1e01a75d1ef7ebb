package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Right-aligned text editor that needs a double click to start editing.
 */
public class IntegerTextFieldCellEditor extends FocusCommitCellEditor {
	protected static final String empty_string = ""; // $NON-NLS-1$
	
	public IntegerTextFieldCellEditor(JTextField textField) {
		super(textField);
		this.editorComponent = textField;
		this.clickCountToStart = 2;
		// Replaces the delegate so values pass through the integer check below.
		this.delegate = new TextFieldEditorDelegate(this,textField);
		textField.addActionListener(delegate);
		textField.setHorizontalAlignment(JTextField.RIGHT);
	}
	
	/**
	 * Editor delegate that shows only values parseable as Integer (TextFieldEditorDelegate.java can't
	 * compile as a top-level class: EditorDelegate is a protected inner class of DefaultCellEditor,
	 * which only a subclass may name).
	 */
	static class TextFieldEditorDelegate 
		extends DefaultCellEditor.EditorDelegate 
		{
			final JTextField textField;
			final IntegerTextFieldCellEditor owner;

			TextFieldEditorDelegate(IntegerTextFieldCellEditor tfc, JTextField jtf)
			{
				tfc.super();
				this.owner = tfc;
				this.textField = jtf;
			}

			@Override
			public void setValue(Object value)
			{
				if (value != null) {
					try {
						// Parse only to validate; a non-String value makes the cast throw
						// ClassCastException, which is not caught.
						new Integer((String) value);
					} catch (NumberFormatException nfe) {
						// Non-numeric text is shown as empty rather than rejected.
						textField.setText(""); //$NON-NLS-1$
						return;
					}
					textField.setText(value.toString());
				} else
					textField.setText(""); //$NON-NLS-1$
			}

			@Override
			public Object getCellEditorValue()
			{
				return this.textField.getText();
			}
		}
}
