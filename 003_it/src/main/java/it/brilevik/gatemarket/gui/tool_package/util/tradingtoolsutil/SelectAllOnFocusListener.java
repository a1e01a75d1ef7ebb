/*
 * Selects the whole text of a LimitedTextField each time it gains focus, so typing replaces the
 * old value; for "abc" the selection runs from 0 to 3.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocusListener extends FocusAdapter {
    final LimitedTextField textField;

    SelectAllOnFocusListener(LimitedTextField tf) {
        this.textField = tf;
    }

    public void focusGained(FocusEvent e) {
        String value = this.textField.getText();
        if (value == null)
            return;
        this.textField.select(0, value.length());
    }
}
