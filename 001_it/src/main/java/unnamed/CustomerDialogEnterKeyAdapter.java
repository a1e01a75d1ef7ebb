package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Enter on a focused button of the customer dialog clicks it.
 */
class CustomerDialogEnterKeyAdapter extends KeyAdapter {

    final CustomerDialog dialog;

    CustomerDialogEnterKeyAdapter(CustomerDialog dialog) {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            ((JButton) e.getSource()).doClick();
        }
    }
}
