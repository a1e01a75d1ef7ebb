package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.event.ItemListener;
import javax.swing.JRadioButton;

/**
 * Cleanup task that detaches the item listener from a filter radio button.
 */
class RadioItemCleanup implements Runnable {
    final DictionaryDataComponent owner;
    final JRadioButton button;
    final ItemListener listener;

    RadioItemCleanup(DictionaryDataComponent panel, JRadioButton b, ItemListener l) {
        owner = panel;
        button = b;
        listener = l;
    }

    @Override
    public void run() {
        button.removeItemListener(listener);
    }
}
