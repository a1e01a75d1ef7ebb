package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.beans.PropertyChangeListener;

/**
 * Cleanup task that removes a property change listener from the data component.
 */
class BookEntryComparator implements Runnable {
    final DictionaryDataComponent owner;
    final PropertyChangeListener listener;

    BookEntryComparator(DictionaryDataComponent panel, PropertyChangeListener l) {
        owner = panel;
        listener = l;
    }

    @Override
    public void run() {
        owner.removePropertyChangeListener(listener);
    }
}
