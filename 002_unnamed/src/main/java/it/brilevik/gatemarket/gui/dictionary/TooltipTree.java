/*
 * Tree whose tooltip depends on the node under the mouse. A DictionaryEntry directly under the
 * root shows its item's description, and a deeper entry shows its toString. Any other node, or
 * empty space, shows no tooltip.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class TooltipTree extends JTree {
	final DictionaryDialog dialog;

	TooltipTree(DictionaryDialog dialog, TreeModel tm) {
		super(tm);
		this.dialog = dialog;
	}

	/**
	 * Ritorna il testo del tooltip di un nodo dell'albero.
	 */
	@Override
	public String getToolTipText(MouseEvent evt) {
		String text = null;
		TreePath tp = getPathForLocation(evt.getX(), evt.getY());

		if (tp != null) {
			tp.getPath();
			// Assumes every node in the model is a DefaultMutableTreeNode; any other node type
			// fails the cast.
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getLastPathComponent();
			Object uo = dmtn.getUserObject();

			if (uo instanceof DictionaryEntry) {
				DictionaryEntry de = (DictionaryEntry) uo;
				// Top level here means a direct child of the root node.
				if (dmtn.getParent() == dmtn.getRoot()) {
					text = de.getItem().getDescription();
				} else {
					text = de.toString();
				}
			} else {
				return (null);
			}

		} // if
		return (text);
	} // getToolTipText()

} // TooltipTree
