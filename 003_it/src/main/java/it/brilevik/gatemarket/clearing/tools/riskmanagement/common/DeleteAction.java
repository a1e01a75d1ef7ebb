/*
 * Forwards the popup's delete choice: on each action event it takes the tree's last selected node,
 * converts it to a key/value map through the panel's toMap, and passes that map to the handler's
 * onDelete.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * L'azione sulla voce cancella
 * 
 *
 */

class  DeleteAction implements ActionListener{
	final LimitTreePanel panel;
	final LimitActionHandler handler;
	
	DeleteAction(LimitTreePanel panel,LimitActionHandler handler){
		this.panel=panel;
		this.handler=handler;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		
		final DefaultMutableTreeNode tn = (DefaultMutableTreeNode) panel.jTree.getLastSelectedPathComponent();
		Map<String, String> item = panel.toMap(tn);
		handler.onDelete(item);
		
	}

}
