/*
 * Item listener that pushes each newly selected combo item into the editor and, when the back-data
 * table knows it, on to the callback.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

    ItemChangeListener(AutoCompleteComboBox tscb) {
        owner = tscb;
    }

    final AutoCompleteComboBox owner;

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Deselection events are ignored.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            String item = evt.getItem().toString();
            owner.applySelection(false, item);
        }
    }
}
