/*
 * Popup action that opens the operator frame of the selected tree node, creating and registering
 * it on first use. With no selection it does nothing, and it expects the node to hold a
 * CtrlPanelNode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class ShowWindowListener implements ActionListener {

   final CtrlPanelTree ctrlTree;

   ShowWindowListener(CtrlPanelTree tree) {
      super();
      ctrlTree = tree;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      DefaultMutableTreeNode tdmt = (DefaultMutableTreeNode) ctrlTree.getLastSelectedPathComponent();
      if (tdmt == null) {
         return;
      }
      CtrlPanelNode cpn = (CtrlPanelNode) tdmt.getUserObject();
      ctrlTree.getOrCreateOperatorFrame(cpn, true);
   }

}
