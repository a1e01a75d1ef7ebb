package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the dictionary table is the user's own selection: it is announced as
 * "dictionaryselected", as the end of a programmatic selection is.
 */
class CellRendererWrapper extends MouseAdapter {
    final DictionaryDataComponent owner;

    CellRendererWrapper(DictionaryDataComponent panel) {
        owner = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.pcs.firePropertyChange("dictionaryselected", null, null);
    }
}
