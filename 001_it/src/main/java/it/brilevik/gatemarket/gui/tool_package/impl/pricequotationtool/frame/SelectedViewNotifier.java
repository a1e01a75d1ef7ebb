/*
 * Runnable that reads the selected view from the frame's view repository and announces it as a
 * property change.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import net.infonode.docking.View;

class SelectedViewNotifier
  implements Runnable
{
  final PriceQuotationToolFrame frame;

  SelectedViewNotifier(PriceQuotationToolFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void run()
  {
    View view = this.frame.optsViewerContainerRepository.getSelectedView();
    // A null old value makes the event fire even when the same view was selected before.
    this.frame.firePropertyChange("selectedShowing", null, view);
  }
}
