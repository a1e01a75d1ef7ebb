package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The PSR popup's Modify: the editor on the selected rule (or rules). */
class ModifyPsrAction implements ActionListener {

    final RuleTree tree;

    ModifyPsrAction(RuleTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.editPsrsForSelection();
    }
}
