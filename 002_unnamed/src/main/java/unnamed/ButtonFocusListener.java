/*
 * A one-shot focus listener for the owner's dictionary button: the first time the button gains
 * focus, the listener removes itself and passes focus on to the next component.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ButtonFocusListener extends FocusAdapter {

    final InstrumentSelectorPanel2 owner;

    ButtonFocusListener(InstrumentSelectorPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {
        super.focusGained(event);
        // It is removed before focus moves on, so only that first focus gain is skipped.
        owner.btDictionary.removeFocusListener(this);
        owner.btDictionary.transferFocus();
    }

}
