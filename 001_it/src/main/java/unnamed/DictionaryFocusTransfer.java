/*
 * One-shot focus listener: on the first focus gain it detaches itself from the panel's dictionary
 * button and then passes focus on to the next component.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DictionaryFocusTransfer extends FocusAdapter {

    final InstrumentSelectorPanel2 owner;
    DictionaryFocusTransfer(InstrumentSelectorPanel2 instrumentselector)
    {
        owner = instrumentselector;
    }

    public void focusGained(FocusEvent e)
    {
        super.focusGained(e);
        owner.btDictionary.removeFocusListener(this);
        owner.btDictionary.transferFocus();
    }
}
