/*
 * Contract for scheduling a TimerTask and for cancelling one.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface TimerTaskScheduler {

    public abstract void schedule(TimerTask tt);

    public abstract void cancel(TimerTask tt);
}
