/*
 * Handles SELECTED item events only, asking the owner panel to refresh its pattern with the key
 * "ISIN"; deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IsinItemListener implements ItemListener {

    final InstrumentSelectorPanel owner;

    IsinItemListener(InstrumentSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        String selectedItemName = "ISIN";

        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        owner.refreshPattern(selectedItemName);

    }

}
