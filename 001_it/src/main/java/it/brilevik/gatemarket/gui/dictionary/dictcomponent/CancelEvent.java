package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import unnamed.BrokerListener;
import unnamed.EventBus;

/**
 * Cleanup task that ends the instrument update and grouping subscriptions.
 */
class CancelEvent implements Runnable {
    final DictionaryDataComponent owner;
    final BrokerListener listener;

    CancelEvent(DictionaryDataComponent panel, BrokerListener l) {
        owner = panel;
        listener = l;
    }

    @Override
    public void run() {
        EventBus.unsubscribe("updateInstrument", listener);
        EventBus.unsubscribe("addGrouping", listener);
    }
}
