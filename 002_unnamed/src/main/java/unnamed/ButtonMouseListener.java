/*
 * On the first mouse press on the owner's dictionary button, removes itself and the paired focus
 * listener.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonMouseListener extends MouseAdapter {

    final FocusAdapter focusListener;
    final InstrumentSelectorPanel2 owner;

    ButtonMouseListener(InstrumentSelectorPanel2 owner, FocusAdapter focusListener) {
        this.owner = owner;
        this.focusListener = focusListener;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        owner.btDictionary.removeMouseListener(this);
        // Once this is removed, focus that reaches the button stays there instead of being passed
        // on.
        owner.btDictionary.removeFocusListener(focusListener);

    }

}
