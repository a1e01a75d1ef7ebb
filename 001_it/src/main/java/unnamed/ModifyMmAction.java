package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The MM popup's Modify: the editor on the selected rule (or rules). */
class ModifyMmAction implements ActionListener {

    final RuleTree tree;

    ModifyMmAction(RuleTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        tree.editMmsForSelection();
    }
}
