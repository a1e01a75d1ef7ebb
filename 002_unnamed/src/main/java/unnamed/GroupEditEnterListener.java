/*
 * Enter in either group text field clicks OK, which does nothing while an empty id keeps OK
 * disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupEditEnterListener implements ActionListener {
    final GroupEditDialog dialog;

    GroupEditEnterListener(GroupEditDialog panel) {
        dialog = panel;        
    }

    public void actionPerformed(ActionEvent e) {
        dialog.okButton.doClick();
    }
}
