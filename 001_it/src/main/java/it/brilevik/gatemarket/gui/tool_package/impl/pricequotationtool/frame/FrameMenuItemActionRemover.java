/*
 * Runnable that, when run, removes an Action from a menu item's action listeners; the frame
 * argument is not kept.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import javax.swing.Action;
import javax.swing.JMenuItem;

class FrameMenuItemActionRemover
  implements Runnable
{
  final JMenuItem menuItem;
  final Action action;

  FrameMenuItemActionRemover(PriceQuotationToolFrame frame, JMenuItem menuItem, Action action)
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
