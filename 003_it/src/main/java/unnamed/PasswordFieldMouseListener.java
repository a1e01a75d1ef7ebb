package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click right after the focus was gained puts the caret back where it was.
 */
class PasswordFieldMouseListener extends MouseAdapter {
    final SelectAllPasswordField passwordField;

    PasswordFieldMouseListener(SelectAllPasswordField psf) {
        passwordField = psf;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        passwordField.restoreCaret();
    }
}
