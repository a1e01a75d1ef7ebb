package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The PQR popup's Modify: the editor on the selected rule (or rules). */
class ModifyPqrAction implements ActionListener {

    final RuleTree tree;

    ModifyPqrAction(RuleTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.editPqrsForSelection();
    }
}
