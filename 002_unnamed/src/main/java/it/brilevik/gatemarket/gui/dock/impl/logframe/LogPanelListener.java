/*
 * Callback that receives, in table column order, the six display strings of a log row the user
 * asked to inspect.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

public interface LogPanelListener {
    public void showDetails(final String index, final String date, final String time,
                            final String source, final String type, final String message);
}
