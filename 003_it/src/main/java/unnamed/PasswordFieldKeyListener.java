package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter moves the focus to the next component.
 */
class PasswordFieldKeyListener extends KeyAdapter {
    final SelectAllPasswordField passwordField;

    PasswordFieldKeyListener(SelectAllPasswordField psf) {
        passwordField = psf;
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            passwordField.focusNextComponent();
        }
    }
}
