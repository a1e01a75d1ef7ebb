package it.brilevik.gatemarket.gui.dictionary;

/**
 * Task che registra il listener sul filtro alla costruzione
 * e lo rimuove quando viene eseguito.
 */
class ListenerRegistrationTask implements Runnable {
    public ListenerRegistrationTask(DictionaryDialog _dialog, ListValueFilter _filter, RowFilterListener listener) {
        dialog = _dialog;
        registry = _filter;
        this.listener = listener;
        // Registration happens at construction; running the task clears the filter's listener.
        _filter.setListener(listener);
    } // ListenerRegistrationTask()

    @Override
    public void run() {
        // Sets the listener to null whatever listener is current, not just this one.
        registry.setListener(null);
    } // run()

    private ListValueFilter registry;
    private RowFilterListener listener;
    final DictionaryDialog dialog;
} // ListenerRegistrationTask
