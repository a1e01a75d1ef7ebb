/*
 * Undoable insertion of an event handler at a point in the diagram. Redo raises the handler
 * counter, attaches the handler, and adds it at the stored point and index with the stored layout
 * and selection flags. Undo removes and detaches it, lowers the counter and restores the earlier
 * selection, reversing redo's order.
 */
package edit;

import java.awt.geom.Point2D;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.BlockModel;

class PointPlacementEdit extends AbstractUndoableEdit {
	BlockModel checker;
	Point2D.Double point;
	boolean autoLay;
	boolean setSelected;
	int index;
	Object[] oldEvSel;
	
	/**
	 * The a-prefixed finals keep the constructor arguments; redo and undo read only the mutable
	 * copies.
	 */
	final BlockModel aChecker;
	final Point2D.Double aPoint;
	final boolean aAutoLay;
	final boolean aSetSelected;
	final int aIndex;
	final Object[] aOldEvSel;

	final StgyEditor editor;

	PointPlacementEdit(StgyEditor _editor, BlockModel _checker,
			Point2D.Double attPoint, boolean attAutoLay, boolean attSetSelected,
			int attIndex, Object[] attOldEvSel) {
		super();

		editor = _editor;

		aChecker = _checker;
		aPoint = attPoint;
		aAutoLay = attAutoLay;
		aSetSelected = attSetSelected;
		aIndex = attIndex;
		aOldEvSel = attOldEvSel;

		checker = aChecker;
		point = aPoint;
        autoLay = aAutoLay;
        setSelected = aSetSelected;
        index = aIndex;
        oldEvSel = aOldEvSel;
	}

	public void redo() {
		super.redo();
		editor.eventHandlerCounter++;
		checker.attach();
		editor.addEventHandler(checker, point, autoLay, setSelected,
				index, false);
	}

	public void undo() {
		super.undo();
		editor.removeEventHandlerWithUndo(checker, null, false);
		checker.detach();
		editor.eventHandlerCounter--;
		editor.restoreSelection(oldEvSel);
	}
}
