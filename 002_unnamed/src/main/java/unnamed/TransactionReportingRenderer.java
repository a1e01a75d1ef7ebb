/*
 * Tree renderer that labels a leaf whose user object is Transaction Reporting, ignoring case, as
 * MiFID Transaction Reporting, and renders every other node unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class TransactionReportingRenderer extends DefaultTreeCellRenderer {
  final DeskManager deskManager;

  TransactionReportingRenderer(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Each value is cast to DefaultMutableTreeNode. Only leaves have their user object cast to
    // String, because the && stops before the cast for non-leaf nodes.
    if(leaf && "Transaction Reporting".equalsIgnoreCase((String)((DefaultMutableTreeNode)value).getUserObject()))
      return super.getTreeCellRendererComponent(tree, "MiFID Transaction Reporting", selected, expanded, leaf, row, hasFocus);
    else
      return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
  }
}
