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
        // Key code 10 is Enter. It activates whichever button has focus, so Enter on Cancel
        // cancels.
        if(keyevent.getKeyCode() == 10)
            ((JButton)keyevent.getSource()).doClick();
    }
}
