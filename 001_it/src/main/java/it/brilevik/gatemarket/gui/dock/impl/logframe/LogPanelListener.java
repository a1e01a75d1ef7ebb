/*
 * Receives a log row's index, date, time, source, type and message.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

public interface LogPanelListener {
  void showRowDetails(final String index, final String date, final String time, final String source, final String type, final String msg);
}
