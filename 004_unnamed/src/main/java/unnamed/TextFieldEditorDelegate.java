/*
 * Edit delegate for a TextFieldCellEditor that loads only integer-parsable strings into the text
 * field and returns the field's raw text as the edited value.
 */
package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class TextFieldEditorDelegate 
	extends DefaultCellEditor.EditorDelegate 
	{
		final JTextField textField;
		final TextFieldCellEditor owner;
		TextFieldEditorDelegate(TextFieldCellEditor tfc, JTextField jtf)
		{
			tfc.super();
			this.owner = tfc;
			this.textField = jtf;
		}
		
		@Override
		public void setValue(Object obj)
		{
			if (obj != null) {
				try {
					// Null, "1.5" or "abc" leave the field empty; a non-null, non-String value
					// throws an uncaught ClassCastException.
					new Integer((String) obj);
				} catch (NumberFormatException nfe) {
					textField.setText(""); //$NON-NLS-1$
					return;
				}
				textField.setText(obj.toString());
			} else
				textField.setText(""); //$NON-NLS-1$
		}
		@Override
		public Object getCellEditorValue()
		{
			return this.textField.getText();
		}
	}
