package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The MM popup's Remove: the selected rule (or its selected rows) removed, once confirmed. */
class RemoveMmAction implements ActionListener {

    final RuleTree tree;

    RemoveMmAction(RuleTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.removeMmsConfirmed();
    }
}
