/*
 * An undoable edit for a RelationModel's semantics. redo and undo both show that model's
 * properties first and then call commitToolChange with false as the last argument.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Semantics;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.RelationModel;

class SemanticsEdit extends AbstractUndoableEdit {
		private final ToolCellEditor editor;

		final RelationModel checker;

		final Semantics semantics;

		final Semantics oldSemantics;

		RelationModel eChk;

		Semantics eSemantics;
		
		Semantics eOldSemantics;

		SemanticsEdit(ToolCellEditor editor, RelationModel chk, Semantics semantics, Semantics oldSemantics) {
			this.editor = editor;
			this.checker = chk;
			this.semantics = semantics;
			this.oldSemantics = oldSemantics;

			this.eChk = checker;
			this.eSemantics = semantics;
			this.eOldSemantics = oldSemantics;
		}
		
		@Override
		public void redo() {
			super.redo();
			editor.owner.propsUI.showPropertiesFor(eChk);
			editor.commitToolChange(eChk, eSemantics, eOldSemantics, false);
		}
		
		@Override
		public void undo() {
			super.undo();
			editor.owner.propsUI.showPropertiesFor(eChk);
			// Undo swaps the pair, so the old semantics is committed as the new value and the
			// newer one as the previous value.
			editor.commitToolChange(eChk, eOldSemantics, eSemantics, false);
		}
	}
