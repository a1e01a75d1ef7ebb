/*
 * Runnable that destroys one docking view, which must be an EditableTitleView or the cast throws
 * ClassCastException; the frame argument is not stored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

import net.infonode.docking.View;

class ViewDestroyTask
  implements Runnable
{
  final View view;

  ViewDestroyTask(PriceQuotationToolFrame frame, View view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    ((EditableTitleView)this.view).destroy();
  }
}
