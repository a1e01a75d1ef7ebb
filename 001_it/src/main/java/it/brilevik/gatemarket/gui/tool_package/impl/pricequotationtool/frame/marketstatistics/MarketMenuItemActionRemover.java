/*
 * Runnable, queued by MarketStatisticsToolFrame.createMenuItem, that removes an Action from a menu
 * item's listeners when the frame is destroyed; the frame argument is not kept.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.marketstatistics;

import javax.swing.Action;
import javax.swing.JMenuItem;

class MarketMenuItemActionRemover
  implements Runnable
{
  final JMenuItem menuItem;
  final Action action;

  MarketMenuItemActionRemover(MarketStatisticsToolFrame frame, JMenuItem menuItem, Action action)
  {
    this.menuItem = menuItem;
    this.action = action;
  }

  @Override
  public void run()
  {
    this.menuItem.removeActionListener(this.action);
  }
}
