package it.brilevik.gatemarket.gui.ui.table;

/**
 * A <code>TaskScheduler</code> allows to register and unregister timer tasks.
 */
public interface TaskScheduler {
    void schedule(TimerTask task);
    void unschedule(TimerTask task);
}
