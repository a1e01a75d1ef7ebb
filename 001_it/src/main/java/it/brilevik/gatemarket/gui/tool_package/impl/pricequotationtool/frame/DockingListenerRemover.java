/*
 * Runnable that detaches a docking window listener from a view through DockingUtils; the frame
 * argument is accepted but not stored, so only the view and listener are kept.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;

import net.infonode.docking.DockingWindowListener;
import net.infonode.docking.View;

class DockingListenerRemover
  implements Runnable
{
  final View view;
  final DockingWindowListener listener;

  DockingListenerRemover(PriceQuotationToolFrame frame, View view, DockingWindowListener listener)
  {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void run()
  {
    DockingUtils.removeListener(this.view, this.listener);
  }
}
