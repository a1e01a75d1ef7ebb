/*
 * Table cell editor for one integer field of a MetaSpinnerInstance, using a LineNumberField.
 * editorType chooses the default, minimum or maximum field. Each committed edit reads the new text
 * from column 1 of the edited row and applies it as one undo group holding a SpinnerValueEdit.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.LineNumberField;
import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaSpinnerInstance;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class SpinnerCellEditor extends DefaultCellEditor
{
	/**Valore di editorType che indica l'editing del campo default*/
	public static final int EDIT_TYPE_DEFAULT = 1;
	/**Valore di editorType che indica l'editing del campo from*/
	public static final int EDIT_TYPE_FROM = 2;
	/**Valore di editorType che indica l'editing del campo to*/
	public static final int EDIT_TYPE_TO = 3;
	
	JTable table;
	private MetaTypePanel metaTypeInstanceTab;
	int editorType;
	private String oldValue;
	private int editRow;
	
	public SpinnerCellEditor(MetaTypePanel metaTypeInstanceTab,
			JTable table, int editType)
	{
		super(new LineNumberField());
		this.metaTypeInstanceTab = metaTypeInstanceTab;
		this.table = table;
		editorType = editType;
	}
	
	@Override
	public Component getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
	{
		// The old value and row are kept so stopCellEditing can record the change for undo and
		// read the new value back from the model.
		oldValue = (String)value;
		editRow = row;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public boolean stopCellEditing()
	{
		// The base class first writes the edited text into the model, which is why the model is
		// read afterwards. The method always returns true, whatever the base call returned.
		super.stopCellEditing();
		// The table model must be a DefaultTableModel, with the value in column 1.
		String newValue = (String)((DefaultTableModel)table.getModel()).getValueAt(this.editRow, 1);
		applyValue((MetaSpinnerInstance)metaTypeInstanceTab.getMetaTypeInstance(), newValue, oldValue, true);
		return true;
	}

	/**
	 * Stores the new value in the field selected by editorType; when alog is
	 * true the change is also recorded as an undoable edit.
	 */
	final void applyValue(MetaSpinnerInstance instance, String newValue,
			String oldValue, boolean alog)
	{
		// Wrapping the change in an undo group makes the field update and its edit record a single
		// undo step.
		if(alog)
			metaTypeInstanceTab.getMetaTypeUI().getMetaUI().beginUndoGroup();
		
		if(editorType == EDIT_TYPE_DEFAULT)
		{
			// Empty or null text clears the field to null; other text goes through
			// Integer.valueOf, so "12" becomes 12 and non-numeric text throws
			// NumberFormatException.
			instance.setDefaultValue(newValue == null || newValue.length() == 0 ? null : Integer.valueOf(newValue));
			// Each field has a fixed row: default is row 1, from is row 2, to is row 3, matching
			// the editorType values 1 to 3.
			table.getSelectionModel().setSelectionInterval(1, 1);
		}
		else if(editorType == EDIT_TYPE_FROM)
		{
			instance.setMinimum(newValue == null || newValue.length() == 0 ? null : Integer.valueOf(newValue));
			table.getSelectionModel().setSelectionInterval(2, 2);
		}
		else if(editorType == EDIT_TYPE_TO)
		{
			instance.setMaximum(newValue == null || newValue.length() == 0 ? null : Integer.valueOf(newValue));
			table.getSelectionModel().setSelectionInterval(3, 3);
		}
		metaTypeInstanceTab.selectRow(editorType);
		
		// With alog false, for example when an undo or redo reapplies a value, no new edit is
		// posted and no group is opened or closed.
		if(alog)
		{
			@SuppressWarnings("unused")
			Object deb = null;
			
			SpinnerValueEdit edit = new SpinnerValueEdit(SpinnerCellEditor.this, instance,
					newValue, oldValue);
			metaTypeInstanceTab.getMetaTypeUI().getMetaUI().postUndoableEdit(edit);
		}
		
		if(alog)
			metaTypeInstanceTab.getMetaTypeUI().getMetaUI().endUndoGroup();
	}
	
}
