package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove-filter button: empties the filter text and filters again.
 */
class PositionData implements ActionListener {
    final DictionaryDataComponent owner;

    PositionData(DictionaryDataComponent panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.resetFilter();
    }
}
