/*
 * Loads the member bound to the tree's currently selected node, showing a wait status while
 * loading and clearing it afterwards.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Service;
import unnamed.SerializableMessage;
import unnamed.ResultMessage2;

class LoadMemberMessage extends ResultMessage2 {
   final AbstractReportingToolFrame frame;

   LoadMemberMessage(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public String getLabel() {
      return "Load Member";
   }

   @Override
   public void handle(SerializableMessage message) {
      // A missing selection, last component or user object returns early, yet the finally block
      // still resets the status line to empty.
      try {
         TreePath selectionPath = this.frame.tree.getSelectionPath();
         if (selectionPath == null) {
            return;
         }

         Object lastPathComponent = selectionPath.getLastPathComponent();
         if (lastPathComponent == null) {
            return;
         }

         // Expects the selected node to be a DefaultMutableTreeNode holding a Service; any other
         // type throws ClassCastException, which the catch block prints.
         Service member = (Service)((DefaultMutableTreeNode)lastPathComponent).getUserObject();
         if (member == null) {
            return;
         }

         this.frame.showStatus("Please wait, loading member <" + member + ">", false);
         this.frame.loadMember(member, true);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         this.frame.showStatus("", true);
      }

   }
}
