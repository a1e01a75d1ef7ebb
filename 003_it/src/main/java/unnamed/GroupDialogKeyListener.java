/*
 * Makes Enter pressed on a focused dialog button click that button. The event source must be a
 * JButton, or the cast throws.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class GroupDialogKeyListener extends KeyAdapter {

    final GroupDialog dialog;

    GroupDialogKeyListener(GroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                ((JButton)evt.getSource()).doClick();
        }
}
