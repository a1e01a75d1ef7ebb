/*
 * Captures a delay, a LevelSetter and a callback at construction and hands them unchanged to
 * DictionaryDataComponent.animate each time run is called.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

/**
 * Deferred call to DictionaryDataComponent.applyLevel with the captured delay, setter and callback.
 */
class DelayedCallback implements Runnable {
    final long delay;
    final LevelSetter listener;
    final Runnable callback;
    final DictionaryDataComponent owner;

    DelayedCallback(DictionaryDataComponent panel, long delay1, LevelSetter delegate, Runnable cb) {
        owner = panel;
        delay = delay1;
        listener = delegate;
        callback = cb;
    }

    @Override
    public void run() {
        owner.animate(delay, listener, callback);
    }
}
