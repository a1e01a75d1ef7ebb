package it.brilevik.gatemarket.gui.dictionary;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Listener of view-related events<br>
 */

public interface ViewListener {
  /**
   * Request this listener to apply given filters to given instruments
   * @param instruments MarketInstrument[]
   * @param currentFilters Map
   */
  public void applyFilters(Instrument[] instruments, Map currentFilters);

  /**
   * Request this listener to reset current view
   * filters
   */
  public void reset();
}
