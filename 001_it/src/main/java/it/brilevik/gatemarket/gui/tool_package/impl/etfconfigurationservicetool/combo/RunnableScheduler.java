/*
 * Single-method callback through which the combo popups hand off deferred work; each implementer
 * decides when the given task runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

public interface RunnableScheduler {
    public void schedule(Runnable task);
}
