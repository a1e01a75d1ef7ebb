package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.beans.PropertyChangeListener;

/**
 * Cleanup task that removes a listener of one property from the data component.
 */
class ActionEntry implements Runnable {
    final DictionaryDataComponent owner;
    final String propertyName;
    final PropertyChangeListener listener;

    ActionEntry(DictionaryDataComponent panel, String name, PropertyChangeListener l) {
        owner = panel;
        propertyName = name;
        listener = l;
    }

    @Override
    public void run() {
        owner.removePropertyChangeListener(propertyName, listener);
    }
}
