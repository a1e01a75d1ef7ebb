package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Class NodeActionListener. 
 * 
 */
class NodeActionListener implements ActionListener {
	
	/** The node. */
	final DefaultMutableTreeNode node;
	/** The panel. */
	final NodeGridPanel panel;

	/**
	 * Instantiates a new node action listener.
	 * 
	 * @param panel the panel
	 * @param node the node
	 */
	NodeActionListener(NodeGridPanel panel,
			DefaultMutableTreeNode node) {
		// The listener keeps the node of the button it was built for, not the node current when it
		// fires.
		this.panel = panel;
		this.node = node;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// A click passes that captured node to the owner frame's removeTreeNode.
		panel.owner.removeTreeNode(node);
	}
}
