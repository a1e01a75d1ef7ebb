/*
 * Window listener that, once the frame has closed, runs each cleanup Runnable the frame collected,
 * destroys each view in its view repository and then clears the frame's listener reference.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

class WindowCloseCleanupAdapter extends WindowAdapter
{
  final PriceQuotationToolFrame frame;

  WindowCloseCleanupAdapter(PriceQuotationToolFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void windowClosed(WindowEvent event)
  {
    super.windowClosed(event);
    for (Runnable runnable : (List<Runnable>) this.frame.listOfRemovableObject)
    {
      // Each task is guarded on its own, so a failure is printed and the remaining tasks still
      // run.
      try
      {
        runnable.run();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    for (Iterator iterator = this.frame.optsViewerContainerRepository.iterator(); iterator.hasNext();)
    {
      // Each entry's view is cast to EditableTitleView; a view of another type throws here and
      // stops the loop.
      ViewEntry viewEntry = (ViewEntry)iterator.next();
      ((EditableTitleView)viewEntry.getView()).destroy();
    }
    this.frame.listener = null;
  }
}
