/*
 * Runs the wrapped callback when run is called and does nothing when it is null; run never uses
 * the owner reference.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

class OptionalRunnable implements Runnable {
    final Runnable callback;
    final DictionaryDataComponent owner;

    OptionalRunnable(DictionaryDataComponent panel, Runnable cb) {
        owner = panel;
        callback = cb;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.run();
        }
    }
}
