package it.brilevik.gatemarket.gui.dictionary;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Market table filter listener
 */

public interface TableFilterListener {
  /**
   * Notify listener of a change in filter settings
   *
   * @param selection MarketInstrument[] current selected instruments
   * @param settings Map current filters settings
   */
  public void applyFilter(Instrument[] selection, Map settings);
}
