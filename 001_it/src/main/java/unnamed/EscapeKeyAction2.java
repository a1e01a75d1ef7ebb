package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape closes the tasks window.
 */
class EscapeKeyAction2 extends AbstractAction {
    final TasksDialog dialog;

    EscapeKeyAction2(TasksDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
