/*
 * Forwards focus events on a select-all password field to its handlers, which select all text on
 * gain and clear the flag on loss.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class PasswordFieldFocusListener implements FocusListener {
    final SelectAllPasswordField passwordField;

    PasswordFieldFocusListener(SelectAllPasswordField psf) {
        passwordField = psf;
    }

    @Override
    public void focusGained(FocusEvent fe) {
        passwordField.onFocusGained();
    }

    @Override
    public void focusLost(FocusEvent fe) {
        passwordField.onFocusLost();
    }
}
