package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.event.KeyListener;

/**
 * Cleanup task that detaches the key listener from the filter text field.
 */
class BookEntry implements Runnable {
    final DictionaryDataComponent owner;
    final CollapsibleRadioPanel filterField;
    final KeyListener listener;

    BookEntry(DictionaryDataComponent panel, CollapsibleRadioPanel field, KeyListener l) {
        owner = panel;
        filterField = field;
        listener = l;
    }

    @Override
    public void run() {
        filterField.tField.removeKeyListener(listener);
    }
}
