package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class GroupDialogKeyAdapter extends KeyAdapter {
    final GroupEditDialog dialog;

    GroupDialogKeyAdapter(GroupEditDialog panel) {
        dialog = panel;
    }

    public void keyPressed(KeyEvent e) {
        // Enter activates whichever button has focus, so Enter on Cancel
        // cancels.
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
            ((JButton)e.getSource()).doClick();
    }
}
