/*
 * Callbacks SchedulerThread makes when a queued task is discarded or fires.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface CellChangeListener {
    public void onTaskDiscarded(TimerTask task);

    public void onTaskFired(TimerTask task);
}
