package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ServiceMember;

/**
 * Opens, on the tool's thread, the member selected in the historical transactions window's tree.
 */
class RefreshMessage extends ReceiveMessage {
    private final TransactionsQueryFrame frame;

    RefreshMessage(TransactionsQueryFrame frame) {
        this.frame = frame;
    }

    @Override
    public String getToken() {
        return "Load Member";
    }

    @Override
    public void perform(Messages target) {
        TreePath path = frame.tree.getSelectionPath();
        Object node = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (node instanceof ServiceMember) {
            frame.openMember((ServiceMember) node, true);
        }
    }
}
