package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel of the tools dialog: closes it without sending anything. */
class GroupButtonListener implements ActionListener {
    final ToolsDialog dialog;

    GroupButtonListener(ToolsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.closeDialog();
    }
}
