/*
 * Makes Enter click a button: a key press with Enter clicks the event's source. Attach it only to
 * JButtons, since the source is cast to one.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyAdapter extends KeyAdapter {

    final DeskGroupDialog dialog;

    EnterKeyAdapter(DeskGroupDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when a key has been pressed.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            JButton button = (JButton) e.getSource();
            button.doClick();
        }
    }
}
