/*
 * Callback that receives one new table row as its key with instrument ID, isin and description;
 * the drop listener passes null for any value the row lacks.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public interface InstrumentListener {
  public void addInstrument(String rowKey, String instrumentID, String isin, String description);
}
