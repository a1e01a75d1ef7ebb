package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders a leaf named "Transaction Reporting", ignoring case, with a different label.
 */
class TransactionReportingRenderer extends DefaultTreeCellRenderer {
  final DeskManager deskManager;

  TransactionReportingRenderer(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3) {
    // The node's user object must be a String, or the cast throws.
    if(flag2 && "Transaction Reporting".equalsIgnoreCase((String)((DefaultMutableTreeNode)obj).getUserObject()))
      return super.getTreeCellRendererComponent(jtree, "MiFID Transaction Reporting", flag, flag1, flag2, i, flag3);
    else
      return super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, i, flag3);
  }
}
