package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class GroupDialogKeyAdapter extends KeyAdapter {
    final GroupEditDialog dialog;

    GroupDialogKeyAdapter(GroupEditDialog panel) {
        dialog = panel;
    }

    public void keyPressed(KeyEvent keyevent) {
        // Enter activates whichever button has focus, so Enter on Cancel
        // cancels.
        if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
            ((JButton)keyevent.getSource()).doClick();
    }
}
