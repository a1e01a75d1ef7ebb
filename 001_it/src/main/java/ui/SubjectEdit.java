/*
 * An undoable edit for the listened event subject of a MetaSpinnerInstance. redo and undo each set
 * the subject on the instance, write the raw string into cell (0,1) of the owner table, pass the
 * pair to commitSubjectChange with false, and then tell the editor that the tab's instance checker
 * changed.
 */
package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaSpinnerInstance;

import javax.swing.undo.AbstractUndoableEdit;

class SubjectEdit extends AbstractUndoableEdit {
		private final ListenedEventEditor editor;

		final MetaSpinnerInstance metaSpinnerInstance;
		final String srcEventSubject;
		final String oldSrcEventSubject;

		MetaSpinnerInstance eMetaSpinnerInstance;

		String eLstEventSubject;
		String eOldLstEventSubject;

		SubjectEdit(ListenedEventEditor editor, MetaSpinnerInstance mti, String lstSubject, String oldlstSubject) {
			this.editor = editor;
			this.metaSpinnerInstance = mti;
			this.srcEventSubject = lstSubject;
			this.oldSrcEventSubject = oldlstSubject;

			this.eMetaSpinnerInstance = metaSpinnerInstance;
			this.eLstEventSubject = srcEventSubject;
			this.eOldLstEventSubject = oldSrcEventSubject;
		}
		
		@Override
		public void redo() {
			super.redo();
			
			// a blank subject clears the listened event
			metaSpinnerInstance.setEventSubject((eLstEventSubject != null && !" ".equals(eLstEventSubject) && eLstEventSubject.trim().length() != 0) ? eLstEventSubject : null);
			// The table gets the raw string, while the instance gets the normalized value; for
			// example " " leaves the instance subject null but the cell showing " ".
			editor.owner.setValueAt(eLstEventSubject, 0, 1);
			editor.commitSubjectChange(eMetaSpinnerInstance, eLstEventSubject, eOldLstEventSubject, false);
			
			// Runs last, after the instance, the table cell and the commit have all been updated.
			editor.owner.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().notifyCheckerChanged(editor.owner.metaTypeInstanceTab.getMetaTypeInstanceChecker(), editor.owner.metaTypeInstanceTab.getMetaTypeInstanceChecker().getInstance());
		}
		
		@Override
		public void undo() {
			super.undo();
			
			// Undo applies the same blank-to-null rule to the old subject and passes the pair to
			// commitSubjectChange in reverse order.
			metaSpinnerInstance.setEventSubject((eOldLstEventSubject != null && !" ".equals(eOldLstEventSubject) && eOldLstEventSubject.trim().length() != 0) ? eOldLstEventSubject : null);
			editor.owner.setValueAt(eOldLstEventSubject, 0, 1);
			editor.commitSubjectChange(eMetaSpinnerInstance, eOldLstEventSubject, eLstEventSubject, false);
			
			editor.owner.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().notifyCheckerChanged(editor.owner.metaTypeInstanceTab.getMetaTypeInstanceChecker(), editor.owner.metaTypeInstanceTab.getMetaTypeInstanceChecker().getInstance());
		}
	}
