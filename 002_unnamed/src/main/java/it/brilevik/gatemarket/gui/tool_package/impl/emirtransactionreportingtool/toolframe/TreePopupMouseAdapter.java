/*
 * Handles mouse input on the frame's tree. A left double click on release opens the selected item.
 * A popup trigger on press, click or release selects the node under the cursor and shows the tree
 * popup there.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreePopupMouseAdapter extends MouseAdapter {
   final AbstractReportingToolFrame frame;

   TreePopupMouseAdapter(AbstractReportingToolFrame frame) {
      this.frame = frame;
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2) {
         this.frame.openSelected();
      } else {
         // Popup triggers are checked on press, click and release because platforms differ in
         // which mouse event carries the trigger.
         if (event.isPopupTrigger()) {
            this.showTreePopup(event);
         }

      }
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      if (event.isPopupTrigger()) {
         this.showTreePopup(event);
      }

   }

   @Override
   public void mousePressed(MouseEvent event) {
      if (event.isPopupTrigger()) {
         this.showTreePopup(event);
      }

   }

   // Selects the node under the cursor and shows the popup for any node but the root.
   private void showTreePopup(MouseEvent event) {
      TreePath path = this.frame.tree.getPathForLocation(event.getX(), event.getY());
      // A click on blank space gives a null path, so the selection is left as it was and no popup
      // appears.
      if (path != null) {
         this.frame.tree.setSelectionPath(path);
         DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)this.frame.tree.getLastSelectedPathComponent();
         if (selectedNode != null && !selectedNode.equals(this.frame.root)) {
            this.frame.treePopup.show(event.getComponent(), event.getX(), event.getY());
         }
      }

   }
}
