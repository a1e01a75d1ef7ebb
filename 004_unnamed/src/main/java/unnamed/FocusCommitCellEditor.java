/*
 * Cell editor that ends editing when its text field, checkbox or combo box loses focus, so a value
 * is kept without pressing Enter. Each constructor registers the editor as focus listener on the
 * component it wraps.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class FocusCommitCellEditor extends DefaultCellEditor implements FocusListener  {

	public FocusCommitCellEditor(JTextField field)
	{
		super( field );
		field.addFocusListener( this );
	}

	public FocusCommitCellEditor(JCheckBox box)
	{
		super( box );
		box.addFocusListener( this );
	}

	public FocusCommitCellEditor(JComboBox box)
	{
		super( box );
		box.addFocusListener( this );
	}

	//DUMMY FOCUS GAINED!
	@Override
	public void focusGained(FocusEvent event) { }

	@Override
	public void focusLost(FocusEvent event)
	{
		Object value = this.getCellEditorValue();
		// A non-null value is committed; null cancels the edit.
		if ( value != null)
		{
			this.stopCellEditing();
		} else
		{
			this.cancelCellEditing();
		}
	}

}
