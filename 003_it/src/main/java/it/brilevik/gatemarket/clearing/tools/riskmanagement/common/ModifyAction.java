/*
 * Forwards the popup's modify choice: on each action it turns the tree's last selected node into a
 * map with the panel's toMap and hands it to the handler's onModify.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class  ModifyAction implements ActionListener{
	final LimitTreePanel panel;
	final LimitActionHandler handler;
	ModifyAction(LimitTreePanel panel ,LimitActionHandler handler) {
		this.panel=panel;	
		this.handler=handler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	
		final DefaultMutableTreeNode tn = (DefaultMutableTreeNode) panel.jTree.getLastSelectedPathComponent();
		handler.onModify(panel.toMap(tn));
		
	}
	
}
