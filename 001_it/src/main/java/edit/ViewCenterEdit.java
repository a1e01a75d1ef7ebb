/*
 * Undoable edit recording an event handler block removal: undo adds the block back at its stored
 * center point and index and restores any saved selection, and redo removes it again.
 */
package edit;

import java.awt.geom.Point2D;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.BlockModel;

class ViewCenterEdit  extends AbstractUndoableEdit {
	final StgyEditor editor;
	final BlockModel checker;
	final Point2D.Double centerPoint;
	final int index;
	final Object[] oldEvSel;
	BlockModel eChk;
	Point2D.Double eCenterPoint;
	int eIndex;
	Object[] eOldEvSel;

	ViewCenterEdit(final StgyEditor editor, final BlockModel checker, final Point2D.Double centerPoint, final int index, final Object[] oldEvSel) {
		super();
		this.editor = editor;
		this.checker = checker;
		this.centerPoint = centerPoint;
		this.index = index;
		this.oldEvSel = oldEvSel;

		// Undo and redo use these copies; the center point is held by reference, so later changes
		// to that object reach undo.
		this.eChk = checker;
		this.eCenterPoint = centerPoint;
		this.eIndex = index;
		this.eOldEvSel = oldEvSel;
	}

	/**
	 * Redo
	 */
	@Override
	public void redo() {
		super.redo();
		editor.removeEventHandlerWithUndo(this.eChk, null, false);
	}

	/**
	 * Undo
	 */
	@Override
	public void undo() {
		super.undo();
		editor.addEventHandler(eChk,eCenterPoint,true,false,eIndex,false);
		if (eOldEvSel != null)
			editor.restoreSelection(eOldEvSel);
	}
}
