/*
 * Swaps the right side of the split pane when the tree selection changes. A selected leaf other
 * than the root shows the table with that leaf's model, inside one scroll pane created in the
 * constructor. Getting the model also marks the leaf's key as active for refresh. Any other node,
 * or a cleared selection, shows a 15-pixel strut instead. The divider position is read before and
 * restored after each swap, so replacing the right component leaves the divider where it was.
 */
package unnamed;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

// This listener attached to a JTree used
// to set the JTable model of the status table
class TreeSelectionTableListener implements TreeSelectionListener {

   private JTable table;
   private JSplitPane splitPane;
   protected JScrollPane scrollPane;
   final DeskManager deskManager;

   public TreeSelectionTableListener(DeskManager deskManager, JSplitPane splitPane,
         JTable table) {
	 this.deskManager=deskManager;
      this.splitPane = splitPane;
      this.table = table;
      scrollPane = new JScrollPane(table);
   }

   public void valueChanged(TreeSelectionEvent tse) {
      TreePath path = tse.getNewLeadSelectionPath();
      if (path != null) {
         DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path
               .getLastPathComponent();
         TableModel model = null;
         if (selectedNode != null && selectedNode.isLeaf()
               && !selectedNode.isRoot()) {
            // The leaf's user object must be a String key. JTable.setModel rejects null, so every
            // leaf's key needs a model created first through getFrameList.
            String key = (String) selectedNode.getUserObject();
            model = deskManager.explorerTableModel.getTableModel(key);
            table.setModel(model);
            int dividerLocation = splitPane.getDividerLocation();
            splitPane.setRightComponent(scrollPane);
            splitPane.setDividerLocation(dividerLocation);
         } else {
            int dividerLocation = splitPane.getDividerLocation();
            splitPane.setRightComponent(Box.createHorizontalStrut(15));
            splitPane.setDividerLocation(dividerLocation);
         }
      } else {
         int dividerLocation = splitPane.getDividerLocation();
         splitPane.setRightComponent(Box.createHorizontalStrut(15));
         splitPane.setDividerLocation(dividerLocation);
      }

   }
}
