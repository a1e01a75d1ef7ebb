/*
 * Forwards focus events of a select-all text field: gaining focus selects all text and opens the
 * caret-restore window, and losing it closes the window.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TextFieldFocusListener implements FocusListener {
    final SelectAllTextField textField;

    TextFieldFocusListener(SelectAllTextField textField) {
        this.textField = textField;
    }

    @Override
    public void focusGained(FocusEvent fe) {
        textField.onFocusGained();
    }

    @Override
    public void focusLost(FocusEvent fe) {
        textField.onFocusLost();
    }
}
