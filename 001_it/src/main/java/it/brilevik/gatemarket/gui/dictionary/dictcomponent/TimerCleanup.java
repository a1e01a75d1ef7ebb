package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.event.ActionListener;

/**
 * Cleanup task that stops the filter timer and detaches its listener.
 */
class TimerCleanup implements Runnable {
    final DictionaryDataComponent owner;
    final ActionListener listener;

    TimerCleanup(DictionaryDataComponent panel, ActionListener l) {
        owner = panel;
        listener = l;
    }

    @Override
    public void run() {
        owner.timer.stop();
        owner.timer.removeActionListener(listener);
    }
}
