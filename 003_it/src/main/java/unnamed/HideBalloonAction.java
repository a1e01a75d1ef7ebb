/*
 * Timer callback that closes the field's balloon tip and clears its reference, doing nothing when
 * no tip is showing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action to hide the balloon after 3 secs.
 */
class HideBalloonAction implements ActionListener {
    final RestrictedTextField restrictedTextField;

    HideBalloonAction(RestrictedTextField restrictedTextField) {
        this.restrictedTextField = restrictedTextField;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        restrictedTextField.hideBalloonTip();
    }
}
