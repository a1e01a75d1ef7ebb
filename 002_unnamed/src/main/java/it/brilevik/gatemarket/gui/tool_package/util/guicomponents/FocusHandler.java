/*
 * Focus listener that rewrites the combo's editor text from the selected item when the editor
 * gains or loses focus.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler extends FocusAdapter {
    FocusHandler(AutoCompleteComboBox tscb) {
        super();
        owner = tscb;
    }

    final AutoCompleteComboBox owner;

    @Override
    public void focusGained(FocusEvent event) {
        // With no selection nothing changes; otherwise the caret goes to the end of the text.
        Object selectedData = owner.getSelectedItem();
        if (selectedData==null) return;
        String keyInStr = selectedData.toString();
        owner.applySelection(true, keyInStr);
    }

    @Override
    public void focusLost(FocusEvent event) {
        // Upper-cased to match the form applySelection uses when it picks the item itself; a null
        // or empty item is skipped.
        String item = (String) owner.getModel().getSelectedItem();
        if (item != null && item.length() != 0) {
            owner.applySelection(false, item.toUpperCase());
        }
    }
}
