/*
 * Focus listener that hands each focus gain of the component it is attached to over to the owning
 * instrument selector panel.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DictionaryFocusRefresh extends FocusAdapter {

    final InstrumentSelectorPanel2 owner;

    DictionaryFocusRefresh(InstrumentSelectorPanel2 instrumentselector)
    {
        owner = instrumentselector;
    }

    public void focusGained(FocusEvent e)
    {
        owner.handleFocusGained();
    }
}
