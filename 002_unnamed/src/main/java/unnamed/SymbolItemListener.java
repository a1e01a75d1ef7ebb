/*
 * Handles SELECTED item events only, asking the owner panel to refresh its pattern with the key
 * "Symbol"; deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SymbolItemListener implements ItemListener {

    final InstrumentSelectorPanel owner;

    SymbolItemListener(InstrumentSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        String selectedItem = "Symbol";

        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        owner.refreshPattern(selectedItem);

    }
}
