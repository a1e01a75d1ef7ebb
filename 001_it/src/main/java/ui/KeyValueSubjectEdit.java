package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A class implementing editing of subjects.
 */
class KeyValueSubjectEdit extends AbstractUndoableEdit
{
	//#########################################################################
	// Variables
	
	final MetaKeyValueInstance capturedMetaKeyValueInstance;
	final String capturedSrcEventSubject;
	final String capturedOldSrcEventSubject;
	
	MetaKeyValueInstance eMetaKeyValueInstance;
	String eLstEventSubject;
	String eOldLstEventSubject;
	
	final ListenedEventEditor keyValueInstanceEditor;

	
	//#########################################################################
	/**
	 * Constructor for KeyValueSubjectEdit.
	 * <p>Sets undo-redo variables for subject editing.
	 * @param ed: is the listened event editor owning this edit
	 * @param ins: is the key-value instance whose subject has changed
	 * @param newS: is the new subject
	 * @param oldS: is the old subject
	 */
	KeyValueSubjectEdit(ListenedEventEditor ed, MetaKeyValueInstance ins, String newS, String oldS)
	{
		super();
		keyValueInstanceEditor = ed;
		capturedMetaKeyValueInstance = ins;
		capturedSrcEventSubject = newS;
		capturedOldSrcEventSubject = oldS;

		eMetaKeyValueInstance = capturedMetaKeyValueInstance;
		eLstEventSubject = capturedSrcEventSubject;
		eOldLstEventSubject = capturedOldSrcEventSubject;
	}
	

	//#########################################################################
	/** Redo method re-applying the new subject */
	public void redo()
	{
		super.redo();

		// Null, blank or whitespace-only subjects are stored as null; the raw string still goes to
		// the table.
		capturedMetaKeyValueInstance.setEventSubject((eLstEventSubject == null || " ".equals(eLstEventSubject) || eLstEventSubject.trim().length() == 0) ? null : eLstEventSubject);
		keyValueInstanceEditor.owner.setValueAt(eLstEventSubject, 0, 1);
		keyValueInstanceEditor.commitSubjectChange(eMetaKeyValueInstance, eLstEventSubject, eOldLstEventSubject, false);
		
		// Listeners of the instance are notified after the subject and table are updated.
		keyValueInstanceEditor.owner.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().notifyCheckerChanged(keyValueInstanceEditor.owner.metaTypeInstanceTab.getMetaTypeInstanceChecker(), keyValueInstanceEditor.owner.metaTypeInstanceTab.getMetaTypeInstance());
	}
	

	//#########################################################################
	/** Undo method to restore the old subject */
	public void undo()
	{
		super.undo();
		
		capturedMetaKeyValueInstance.setEventSubject((eOldLstEventSubject == null || " ".equals(eOldLstEventSubject) || eOldLstEventSubject.trim().length() == 0) ? null : eOldLstEventSubject);
		keyValueInstanceEditor.owner.setValueAt(eOldLstEventSubject, 0, 1);
		// The values are swapped compared with redo, so applySubject sees a change from the new
		// subject back to the old one.
		keyValueInstanceEditor.commitSubjectChange(eMetaKeyValueInstance, eOldLstEventSubject, eLstEventSubject, false);

		keyValueInstanceEditor.owner.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().notifyCheckerChanged(keyValueInstanceEditor.owner.metaTypeInstanceTab.getMetaTypeInstanceChecker(), keyValueInstanceEditor.owner.metaTypeInstanceTab.getMetaTypeInstance());
	}
	
} // End of class 'KeyValueSubjectEdit'
