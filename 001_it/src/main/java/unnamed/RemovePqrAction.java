package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The PQR popup's Remove: the selected rule (or its selected rows) removed, once confirmed. */
class RemovePqrAction implements ActionListener {

    final RuleTree tree;

    RemovePqrAction(RuleTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.removePqrsConfirmed();
    }
}
