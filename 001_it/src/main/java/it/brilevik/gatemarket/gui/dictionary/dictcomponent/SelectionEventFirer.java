/*
 * When run, fires a "dictionaryselected" property change on the owner's pcs; PropertyChangeSupport
 * still delivers it although both values are null.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

class SelectionEventFirer implements Runnable {
    final DictionaryDataComponent owner;

    SelectionEventFirer(DictionaryDataComponent panel) {
        owner = panel;
    }

    @Override
    public void run() {
        owner.pcs.firePropertyChange("dictionaryselected", null, null);
    }
}
