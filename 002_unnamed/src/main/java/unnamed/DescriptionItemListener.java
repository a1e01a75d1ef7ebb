/*
 * Handles SELECTED item events only, asking the owner panel to refresh its pattern with the key
 * "Description"; deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DescriptionItemListener implements ItemListener {

    final InstrumentSelectorPanel owner;

    DescriptionItemListener(InstrumentSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        String name = "Description";

        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        owner.refreshPattern(name);

    }

}
