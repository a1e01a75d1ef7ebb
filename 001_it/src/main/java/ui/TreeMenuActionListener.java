/*
 * Handles clicks on the VariableTreePane's context menu, acting on the first selected tree node.
 * The event source is compared with the pane's menu items to choose the action. The actions are:
 * reload through the editor, select every item under one category or under all of them, remove
 * through editSelectedItems, create a new item in the clicked category, show a function's source,
 * or move the node up or down within its parent. Category nodes are recognised by their display
 * strings.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import unnamed.Function;
import unnamed.MakeTarget;

class TreeMenuActionListener implements ActionListener {
	final VariableTreePane pane;

	TreeMenuActionListener(VariableTreePane pane) {
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		TreePath[] s = pane.tree.getSelectionPaths();
		// With no selection there is no node to act on, so nothing happens.
		if(s==null||s.length==0) return;

		// Only the first selected path decides the action and its node.
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) s[0].getLastPathComponent();
		Object userObject = treeNode.getUserObject();
		if(ev.getSource().equals(pane.itemMake)) {
			pane.editor.reloadAll();
		}
		else if(ev.getSource().equals(pane.itemSelectAll)) {
			TreePath[] newSelection = null;
			// A MakeTarget node selects the children of all five categories. The array size is the
			// sum of their child counts: for example, 2 inputs, 1 relation, 3 state variables, 0
			// handlers and 4 functions give 10 slots.
			if(userObject instanceof MakeTarget) {
				newSelection =
					new TreePath[
						pane.root.getChildAt(VariableTreePane.INDEX_PARS).getChildCount()+
						pane.root.getChildAt(VariableTreePane.INDEX_RELS).getChildCount()+
						pane.root.getChildAt(VariableTreePane.INDEX_VARS).getChildCount()+
						pane.root.getChildAt(VariableTreePane.INDEX_EVHNDS).getChildCount()+
						pane.root.getChildAt(VariableTreePane.INDEX_FUNCS).getChildCount()
						];
				// Each collectPaths result is passed on as the next start index, so the categories
				// fill the array one after another in the order inputs, relations, state
				// variables, handlers, functions.
				int start_i = 0;
				start_i = pane.collectPaths(VariableTreePane.INDEX_PARS, newSelection, start_i);
				start_i = pane.collectPaths(VariableTreePane.INDEX_RELS, newSelection, start_i);
				start_i = pane.collectPaths(VariableTreePane.INDEX_VARS, newSelection, start_i);
				start_i = pane.collectPaths(VariableTreePane.INDEX_EVHNDS, newSelection, start_i);
				start_i = pane.collectPaths(VariableTreePane.INDEX_FUNCS, newSelection, start_i);
			}
			else {
				// A category label is mapped to its child index, and index stays -1 if the label
				// matches none of the five names.
				int index = -1;
				if(userObject.equals("Input Variables")) index = VariableTreePane.INDEX_PARS;
				else if(userObject.equals("State Variables")) index = VariableTreePane.INDEX_VARS;
				else if(userObject.equals("Relations")) index = VariableTreePane.INDEX_RELS;
				else if(userObject.equals("Event Handlers")) index = VariableTreePane.INDEX_EVHNDS;
				else if(userObject.equals("Functions")) index = VariableTreePane.INDEX_FUNCS;

				newSelection = new TreePath[pane.root.getChildAt(index).getChildCount()];
				pane.collectPaths(index, newSelection, 0);
			}
			pane.tree.setSelectionPaths(newSelection);
			newSelection = null;
		}
		else if(ev.getSource().equals(pane.itemRem)) pane.editSelectedItems();
		else if(ev.getSource().equals(pane.itemNew)) {
			// The casts on null pick the intended overload of each factory method.
			if(userObject.equals("Input Variables")) pane.editor.createInputVariable((TypeDefinition)null, true);
			else if(userObject.equals("State Variables")) pane.editor.createStateVariable(null, true);
			else if(userObject.equals("Relations")) pane.editor.createRelation((StgyItem)null, true);
			else if(userObject.equals("Event Handlers")) pane.editor.createEventHandler((Point2D.Double)null, (ConditionType)null);
			else if(userObject.equals("Functions")) pane.editor.createFunction(true, true);
		}
		else if(ev.getSource().equals(pane.itemGoToFuncSrc)) {
			// The cast expects this item to be used only on Function nodes.
			pane.editor.showFunction((Function)userObject);
		}
		else {
			// The node's current position under its parent is used as the start index for the
			// move.
			int index = pane.model.getIndexOfChild(treeNode.getParent(), treeNode);
			if(ev.getSource().equals(pane.itemMoveUp)) pane.moveNodeUp(treeNode, (DefaultMutableTreeNode)treeNode.getParent(), index, true);
			else if(ev.getSource().equals(pane.itemMoveDown)) pane.moveNodeDown(treeNode, (DefaultMutableTreeNode)treeNode.getParent(), index, true);
		}
		userObject = null;
		treeNode = null;
		s = null;
	}

}
