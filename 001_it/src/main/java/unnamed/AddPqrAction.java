package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/** The PQR category's popup: Add opens the editor on a new rule. */
class AddPqrAction implements ActionListener {

    final RuleTree tree;

    AddPqrAction(RuleTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        new PqrEditDialog(SwingUtilities.getWindowAncestor(tree), tree).openEditor(AdminConstants.ACTION_ADD, null,
                tree.psrsNode.getChildNames(), tree.pqrsNode.getChildNames(), tree.mmsNode.getChildNames(), NodePanel.ALL, null);
    }
}
