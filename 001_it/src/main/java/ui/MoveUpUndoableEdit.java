/*
 * Undoable edit for moving a tree node one place up under its parent in a VariableTreePane. Redo
 * repeats the move from the recorded index, and undo moves the node back down from index - 1.
 * Before either step, a node without a parent is linked again to the recorded parent.
 */
package ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.AbstractUndoableEdit;

class MoveUpUndoableEdit extends AbstractUndoableEdit {

	final DefaultMutableTreeNode startNode;
	final DefaultMutableTreeNode startParent;
	final int startIndex;

	DefaultMutableTreeNode eNode;
	DefaultMutableTreeNode eParent;
	int eI;
	
	final VariableTreePane pane;

	MoveUpUndoableEdit(VariableTreePane vpane, DefaultMutableTreeNode node, DefaultMutableTreeNode parent, int index) {
		super();

		pane = vpane;
		startNode = node;
		startParent = parent;
		startIndex = index;
		
		// The e-prefixed fields start equal to the start fields, and redo and undo read only the
		// e-prefixed ones.
		eNode = startNode;
		eParent = startParent;
		eI = startIndex;
	}

	@Override
	public void redo() {
		super.redo();
		if(eNode.getParent()==null) eNode.setParent(eParent);
		// For example, a node recorded at index 3 is moved up from 3 to 2 on redo and moved down
		// from 2 back to 3 on undo.
		pane.moveNodeUp(eNode, eParent, eI, true, false);
	}

	@Override
	public void undo() {
		super.undo();
		if(eNode.getParent()==null) eNode.setParent(eParent);
		// the node now sits one position higher
		pane.moveNodeDown(eNode, eParent, eI - 1, true, false);
	}

}
