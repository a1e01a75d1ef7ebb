package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.MouseEvent;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Interface to listen for tooltip requests
 */

public interface TooltipListener {
  /**
   * Request a tooltip text to show
   *
   * @param source ConfigurableTable table source
   * @param e MouseEvent requesting event
   * @return String tooltip text
   */
  public String getTooltipText(GTable source, MouseEvent e);
}
