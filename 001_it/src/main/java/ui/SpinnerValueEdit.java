package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaSpinnerInstance;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A class implementing editing of spinner instances.
 */
class SpinnerValueEdit extends AbstractUndoableEdit
{
	//#########################################################################
	// Variables
	
	final MetaSpinnerInstance capturedMetaSpinnerInstance;
	final String capturedValue;
	final String capturedOldValue;
	
	/**
	 * Copies of the captured values that redo and undo read from.
	 */
	MetaSpinnerInstance eMetaSpinnerInstance;
	String eValue;
	String eOldValue;
	
	final SpinnerCellEditor spinnerCellEditor;

	
	//#########################################################################
	/**
	 * Constructor for SpinnerValueEdit.
	 * <p>Sets undo-redo variables for spinner value editing.
	 * @param ed: the spinner cell editor owning this edit
	 * @param ins: the meta spinner instance being edited
	 * @param newV: the new value
	 * @param oldV: the old value
	 */
	SpinnerValueEdit(SpinnerCellEditor ed, MetaSpinnerInstance ins, String newV, String oldV)
	{
		super();
		spinnerCellEditor = ed;
		capturedMetaSpinnerInstance = ins;
		capturedValue = newV;
		capturedOldValue = oldV;

		eMetaSpinnerInstance = capturedMetaSpinnerInstance;
		eValue = capturedValue;
		eOldValue = capturedOldValue;
	}
	

	//#########################################################################
	/** Redo method re-applying the new value */
	public void redo()
	{
		super.redo();
		
 		// editorType picks the edited property and its table row: 1 is default in row 1, 2 is
 		// minimum in row 2, 3 is maximum in row 3, all in column 1.
 		if (spinnerCellEditor.editorType == 1)
 		{
 			// A null or empty string clears the field; any other text must parse as an integer,
 			// otherwise NumberFormatException is thrown.
 			capturedMetaSpinnerInstance.setDefaultValue((eValue == null || eValue.length() == 0) ? null : Integer.valueOf(eValue));
 			spinnerCellEditor.table.setValueAt(eValue, 1, 1);
 		}
 		else if (spinnerCellEditor.editorType == 2)
 		{
 			capturedMetaSpinnerInstance.setMinimum((eValue == null || eValue.length() == 0) ? null : Integer.valueOf(eValue));
 			spinnerCellEditor.table.setValueAt(eValue, 2, 1);
 		}
 		else if (spinnerCellEditor.editorType == 3)
 		{
 			capturedMetaSpinnerInstance.setMaximum((eValue == null || eValue.length() == 0) ? null : Integer.valueOf(eValue));
 			spinnerCellEditor.table.setValueAt(eValue, 3, 1);
 		}

		// The final false is passed on every replay, so redo and undo use the same mode when
		// calling applyValue.
		spinnerCellEditor.applyValue(eMetaSpinnerInstance, eValue, eOldValue, false);
	}
	

	//#########################################################################
	/** Undo method to restore oldValue */
	public void undo()
	{
		super.undo();

 		if (spinnerCellEditor.editorType == 1)
 		{
 			// This mirrors redo but uses the old value: empty text clears the field, and
 			// non-numeric text throws.
 			capturedMetaSpinnerInstance.setDefaultValue((eOldValue == null || eOldValue.length() == 0) ? null : Integer.valueOf(eOldValue));
 			spinnerCellEditor.table.setValueAt(eOldValue, 1, 1);
 		}
 		else if (spinnerCellEditor.editorType == 2)
 		{
 			capturedMetaSpinnerInstance.setMinimum((eOldValue == null || eOldValue.length() == 0) ? null : Integer.valueOf(eOldValue));
 			spinnerCellEditor.table.setValueAt(eOldValue, 2, 1);
 		}
 		else if (spinnerCellEditor.editorType == 3)
 		{
 			capturedMetaSpinnerInstance.setMaximum((eOldValue == null || eOldValue.length() == 0) ? null : Integer.valueOf(eOldValue));
 			spinnerCellEditor.table.setValueAt(eOldValue, 3, 1);
 		}

		// New and old are swapped compared with redo, so applyValue sees the restore as a change
		// from the new value back to the old one.
		spinnerCellEditor.applyValue(eMetaSpinnerInstance, eOldValue, eValue, false);
	}
	
} // End of class 'SpinnerValueEdit'
