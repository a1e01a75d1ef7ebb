package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The PSR popup's Remove: the selected rule (or its selected rows) removed, once confirmed. */
class RemovePsrAction implements ActionListener {

    final RuleTree tree;

    RemovePsrAction(RuleTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.removePsrsConfirmed();
    }
}
