package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter opens the selected task's form.
 */
class EnterKeyAction2 extends AbstractAction {
    final TasksDialog dialog;

    EnterKeyAction2(TasksDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.panel.modifySelected();
    }
}
