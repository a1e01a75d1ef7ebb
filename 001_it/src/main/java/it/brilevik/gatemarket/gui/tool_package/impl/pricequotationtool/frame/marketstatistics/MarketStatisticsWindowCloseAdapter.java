/*
 * Window listener that calls the frame's destroy once the window has closed, which runs the queued
 * listener removals and destroys the data component.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.marketstatistics;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MarketStatisticsWindowCloseAdapter extends WindowAdapter
{
  final MarketStatisticsToolFrame frame;

  /**
   * Crea un nuovo oggetto MarketStatisticsWindowCloseAdapter.
   */
  MarketStatisticsWindowCloseAdapter(MarketStatisticsToolFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void windowClosed(WindowEvent event)
  {
    super.windowClosed(event);
    this.frame.destroy();
  }

}
