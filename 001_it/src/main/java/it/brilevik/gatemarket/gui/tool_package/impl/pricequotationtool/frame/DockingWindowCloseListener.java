/*
 * Docking listener that acts only when a window closes, forwarding that to the frame's closeView
 * as an ActionEvent; every other callback is an empty override.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import java.awt.event.ActionEvent;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.View;

class DockingWindowCloseListener
  extends DockingWindowAdapter
{
  final PriceQuotationToolFrame frame;

  DockingWindowCloseListener(PriceQuotationToolFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void viewFocusChanged(View previouslyFocusedView, View focusedView) {
  }

  @Override
  public void windowAdded(DockingWindow addedToWindow, DockingWindow addedWindow) {
  }

  @Override
  public void windowClosed(DockingWindow window) {
    // Id 1001 is ActionEvent.ACTION_PERFORMED; the closed window becomes the event source and
    // "destroy" the command.
    this.frame.closeView(new ActionEvent(window, 1001, "destroy"));
  }

  @Override
  public void windowClosing(DockingWindow window) {
  }

  @Override
  public void windowHidden(DockingWindow window) {
  }

  @Override
  public void windowRemoved(DockingWindow removedFromWindow, DockingWindow removedWindow) {
  }

  @Override
  public void windowShown(DockingWindow window) {
  }
}
